/*
 * On a tab selection, this records the position in currentSelect first and then moves the view
 * pager to the same page, passing true as the second argument.
 */
package com.welrolin.quba.group.info

import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.view.CommonTabLayout
import com.welrolin.quba.view.MyViewPager

/**
 * Listener for tab selection.
 */
class TabSelectListener(private val activity: CircleInfoActivity) : CommonTabLayout.OnSelectedCallBack {
    
    override fun onSelected(position: Int) {
        activity.currentSelect = position
        activity.findViewById<MyViewPager>(ViewIds.viewpager).setCurrentItem(position, true)
    }
}

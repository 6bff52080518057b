package com.welrolin.quba.group.info

import android.support.v4.view.ViewPager
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.view.CommonTabLayout

/**
 * Listener for ViewPager page changes.
 */
class PageChangeListener(private val activity: CircleInfoActivity) : ViewPager.OnPageChangeListener {
    
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        activity.findViewById<CommonTabLayout>(ViewIds.tabLayout).onPageScrolled(
                position, positionOffset)
        // The scroll callback updates the selection only once a page has settled.
        if (positionOffset == 0f) {
            activity.currentSelect = position
        }
    }
    
    override fun onPageSelected(position: Int) {
        // Keeps the tab strip and the stored selection in step with the pager.
        activity.findViewById<CommonTabLayout>(ViewIds.tabLayout).selectTab(position)
        activity.currentSelect = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        //NOP
    }
}

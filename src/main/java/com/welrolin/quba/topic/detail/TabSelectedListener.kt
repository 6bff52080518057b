/*
 * Mirrors PageChangeListener for tab taps: it animates the pager to the tapped page, resets limit
 * to the screen height and scrolls to the top. currentSelect is left to
 * PageChangeListener.onPageSelected.
 */
package com.welrolin.quba.topic.detail

import android.support.v4.widget.NestedScrollView
import com.welrolin.quba.R.id as ViewIds
import com.luck.picture.lib.tools.ScreenUtils
import com.welrolin.quba.view.CommonTabLayout
import com.welrolin.quba.view.MyViewPager

class TabSelectedListener(private val activity: TopicDetailActivity): CommonTabLayout.OnSelectedCallBack {
    //点击分类，实现联动
    override fun onSelected(position: Int) {
        activity.findViewById<MyViewPager>(ViewIds.viewpager).setCurrentItem(position, true)
        activity.limit = ScreenUtils.getScreenHeight(activity)
        activity.findViewById<NestedScrollView>(ViewIds.nestScrollView).scrollTo(0, 0)
    }
}

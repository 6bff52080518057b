/*
 * Keeps the tab strip, the scroll position and the load-more threshold in step with swipes of the
 * view pager.
 */
package com.welrolin.quba.topic.detail

import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import com.welrolin.quba.R.id as ViewIds
import com.luck.picture.lib.tools.ScreenUtils
import com.welrolin.quba.view.CommonTabLayout

class PageChangeListener(private val activity: TopicDetailActivity) : ViewPager.OnPageChangeListener {
    //滑动分类，实现联动
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        activity.findViewById<CommonTabLayout>(ViewIds.tabLayout).onPageScrolled(position, positionOffset)
    }

    /**
     * Selecting a page resets limit to the screen height and scrolls to the top, so the first
     * load-more restarts at three screen heights; currentSelect then decides which fragment later
     * loads and refreshes.
     */
    override fun onPageSelected(position: Int) {
        activity.findViewById<CommonTabLayout>(ViewIds.tabLayout).selectTab(position)
        activity.limit = ScreenUtils.getScreenHeight(activity)
        activity.findViewById<NestedScrollView>(ViewIds.nestScrollView).scrollTo(0, 0)
        activity.currentSelect = position
    }

    override fun onPageScrollStateChanged(position: Int) {

    }
}

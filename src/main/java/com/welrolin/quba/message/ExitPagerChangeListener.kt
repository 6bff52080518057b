/*
 * Mirrors ViewPager movement onto a MessagePagerFragment's ExitTabLayout: partial scrolls move its
 * indicator by position plus offset, and page selection selects that tab.
 */
package com.welrolin.quba.message

import android.support.v4.view.ViewPager
import com.welrolin.quba.R
import com.welrolin.quba.view.ExitTabLayout

/**
 * Pager页面改变监听
 */
class ExitPagerChangeListener internal constructor(private val host: MessagePagerFragment) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // requireView throws if the fragment has no view at callback time.
        host.requireView().findViewById<ExitTabLayout>(R.id.tabLayout).moveIndicator(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        host.requireView().findViewById<ExitTabLayout>(R.id.tabLayout).selectTab(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}

/*
 * Keeps a CommonMessagePagerFragment's CommonTabLayout in step with its ViewPager: scroll progress
 * is passed to the tabs, and a selected page selects the same tab.
 */
package com.welrolin.quba.message

import android.support.v4.view.ViewPager
import com.welrolin.quba.R
import com.welrolin.quba.view.CommonTabLayout

/**
 * Pager页面改变监听
 */
class CommonPagerChangeListener internal constructor(private val host: CommonMessagePagerFragment) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // requireView throws if the host has no view when this callback fires.
        host.requireView().findViewById<CommonTabLayout>(R.id.tabLayout).onPageScrolled(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        host.requireView().findViewById<CommonTabLayout>(R.id.tabLayout).selectTab(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}

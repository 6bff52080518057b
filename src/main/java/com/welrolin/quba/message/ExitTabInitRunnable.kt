/*
 * Runnable that puts the host's pager on page index 1: it smooth-scrolls the ViewPager there,
 * selects tab 1, then calls relayoutTabs on the ExitTabLayout.
 */
package com.welrolin.quba.message

import android.support.v4.view.ViewPager
import com.welrolin.quba.R
import com.welrolin.quba.view.ExitTabLayout

internal class ExitTabInitRunnable(private val host: MessagePagerFragment) : Runnable {
    override fun run() {
        host.requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
        host.requireView().findViewById<ExitTabLayout>(R.id.tabLayout).selectTab(1)
        host.requireView().findViewById<ExitTabLayout>(R.id.tabLayout).relayoutTabs()
    }
}

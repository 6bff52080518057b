/*
 * Forwards a main TabLayout selection to the host MessagePagerFragment's ViewPager,
 * smooth-scrolling to that page.
 */
package com.welrolin.quba.message

import android.support.v4.view.ViewPager
import com.welrolin.quba.R
import com.welrolin.quba.view.main.TabLayout

internal class TabSelectToPagerListener(private val host: MessagePagerFragment) : TabLayout.TabSelectedListener {
    override fun onTabSelected(position: Int) {
        host.requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position, true)
    }
}

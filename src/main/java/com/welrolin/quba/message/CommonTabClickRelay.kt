/*
 * Forwards a CommonTabLayout selection to the host fragment's ViewPager, switching to that page
 * with smooth scrolling.
 */
package com.welrolin.quba.message

import android.support.v4.view.ViewPager
import com.welrolin.quba.R
import com.welrolin.quba.view.CommonTabLayout

internal class CommonTabClickRelay(private val host: CommonMessagePagerFragment) :
    CommonTabLayout.OnSelectedCallBack {
    override fun onSelected(position: Int) {
        host.requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position, true)
    }
}

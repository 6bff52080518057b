/*
 * Keeps the leader manager activity's tab strip in step with its ViewPager: scroll offsets move
 * the tab indicator, and a settled page selects the matching tab and records it as currentSelect.
 */
package com.welrolin.quba.group

import android.support.v4.view.ViewPager
import com.welrolin.quba.R
import com.welrolin.quba.view.CommonTabLayout

class ManagerPageChangeListener(private val activity: ApplyCircleLeaderManagerActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        // Each callback looks the tab layout up again by id.
        activity.findViewById<CommonTabLayout>(R.id.tabLayout).onPageScrolled(position, positionOffset)

    }

    override fun onPageSelected(position: Int) {

        activity.findViewById<CommonTabLayout>(R.id.tabLayout).selectTab(position)

        activity.currentSelect = position

    }

}

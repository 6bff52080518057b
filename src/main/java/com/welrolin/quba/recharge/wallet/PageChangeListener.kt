/*
 * Forwards pager swipes to the activity, so the header follows the visible page.
 */
package com.welrolin.quba.recharge.wallet

import android.support.v4.view.ViewPager

class PageChangeListener(private val activity: WalletActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Only page selection acts here; scroll callbacks are ignored.
     */
    override fun onPageSelected(position: Int) {
        activity.selectPosition(position)
    }

}

/*
 * Forwards a tab tap to the activity's header update; tapping the current tab again does nothing.
 */
package com.welrolin.quba.recharge.wallet

import com.flyco.tablayout.listener.OnTabSelectListener

class TabSelectListener(private val activity: WalletActivity) : OnTabSelectListener {

    override fun onTabReselect(position: Int) {
    }

    override fun onTabSelect(position: Int) {
        activity.selectPosition(position)
    }
}

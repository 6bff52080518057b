package com.welrolin.quba.recharge.wallet

import com.flyco.tablayout.listener.OnTabSelectListener

class TabSelectListener(private val activity: WalletActivity) : OnTabSelectListener {

    override fun a(position: Int) {
    }

    /**
     * Keeps the header texts and withdraw action in step with the tapped tab.
     */
    override fun b(position: Int) {
        activity.selectPosition(position)
    }
}

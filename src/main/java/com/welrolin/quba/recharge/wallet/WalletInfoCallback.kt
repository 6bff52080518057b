/*
 * Turns the wallet info reply into a WalletInfo and hands it to the activity.
 */
package com.welrolin.quba.recharge.wallet

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

internal class WalletInfoCallback(private val activity: WalletActivity) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        // A null response is ignored. A null parse result is passed on, and refreshWalletView then
        // drops it.
        if (event.response != null) {
            val result = event.response.toString()
            val info = GsonUtils.fromJson(result, WalletInfo::class.java) as WalletInfo?
            activity.refreshWalletView(info)
        }
    }

}

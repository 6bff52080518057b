/*
 * Wallet response callback: a non-null response's string form is parsed by Gson into WalletInfo
 * and handed to the activity to redraw the balance.
 */
package com.welrolin.quba.recharge

import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import app.util.GsonUtils
import com.welrolin.quba.recharge.wallet.WalletInfo

internal class WalletDataHandler(private val activity: WithdrawActivity) : ObserverFactory.ResponseCallback {

    override fun onResult(event: RequestEvent) {
        val response = event.getResponse()
        if (response != null) {
            // The nullable cast lets a null parse result reach refreshBalanceView.
            val walletInfo = GsonUtils.fromJson(event.getResponse().toString(), WalletInfo::class.java) as WalletInfo?

            activity.refreshBalanceView(walletInfo)
        }
    }
}

/*
 * Handles the coin-exchange reply. On success it shows a dialog with the exchanged amount.
 * Otherwise it toasts the server's error message.
 */
package com.welrolin.quba.recharge.wallet

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil
import com.welrolin.quba.task.TaskAssignSucceedDialog

internal class ExchangeCallback(private val activity: WalletActivity) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            // Coins divide by 10000 and show two decimals, e.g. 25000 → "2.50". The count comes
            // from the wallet info held at reply time.
            TaskAssignSucceedDialog().setTitles(String.format("%.2f", (activity.walletInfo?.goldCoin
                    ?: 0L).toFloat() / 10000), "兑换成功").showDialog(activity)
        } else {
            ToastUtil.show2(event.errMsg)
        }
    }

}

/*
 * Runs the withdraw button's action for the tab currently selected.
 */
package com.welrolin.quba.recharge.wallet

import android.view.View
import com.welrolin.quba.recharge.WithdrawActivity

internal class WithdrawClickListener(private val activity: WalletActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Tabs 0 and 2 open WithdrawActivity with the tab index. Tab 1 exchanges all coins through
        // the activity. Any other value does nothing.
        when (activity.selectionPos) {
            0 -> WithdrawActivity.start(activity, activity.selectionPos)
            1 -> activity.exchangeMoney()
            2 -> {
                WithdrawActivity.start(activity, activity.selectionPos)
            }
        }

    }

}

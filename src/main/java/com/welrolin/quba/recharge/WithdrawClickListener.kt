/*
 * Click handler for a withdraw option. It asks the holder's activity to request a withdrawal for
 * the holder's item, then refreshes that activity's adapter.
 */
package com.welrolin.quba.recharge

import android.view.View
import android.widget.TextView

internal class WithdrawClickListener(
    private val request: WithdrawActivity.WithdrawViewHolder,
    private val container: View,
    private val overlay: View,
    private val button: TextView
) : View.OnClickListener {
    override fun onClick(view: View) {
        request.activity.requestWithdraw(request.item())
        request.activity.adapte.refresh()
    }
}

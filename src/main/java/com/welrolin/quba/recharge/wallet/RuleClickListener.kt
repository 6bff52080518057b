/*
 * Opens WalletRuleActivity from the toolbar detail button, with no extras on the intent.
 */
package com.welrolin.quba.recharge.wallet

import android.content.Intent
import android.view.View
import com.welrolin.quba.recharge.WalletRuleActivity

internal class RuleClickListener(private val activity: WalletActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(activity, WalletRuleActivity::class.java)
        activity.startActivity(intent)
    }

}

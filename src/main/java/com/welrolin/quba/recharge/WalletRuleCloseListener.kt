/*
 * Click handler that closes the given WalletRuleActivity, whatever view was clicked.
 */
package com.welrolin.quba.recharge

import android.view.View

class WalletRuleCloseListener(private val activity: WalletRuleActivity): View.OnClickListener {
	override fun onClick(v: View?) {
		activity.finish()
	}
}

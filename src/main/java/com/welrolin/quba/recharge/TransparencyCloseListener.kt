/*
 * Click handler that closes the given TransparencyPayActivity, whatever view was clicked.
 */
package com.welrolin.quba.recharge

import android.view.View

class TransparencyCloseListener(private val activity: TransparencyPayActivity): View.OnClickListener {
	override fun onClick(v: View?) {
		activity.finish()
	}
}

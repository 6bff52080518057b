/*
 * Closes the wallet screen whenever the view it is attached to is clicked.
 */
package com.welrolin.quba.recharge.wallet

import android.view.View

internal class BackClickListener(private val activity: WalletActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }

}

/*
 * Click handler that dismisses the given recharge dialog; it is set on closeLayout.
 */
package com.welrolin.quba.recharge

import android.view.View

internal class CloseLayoutClickListener internal constructor(private val fragment: RechargeChooseDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dismissDialog()
    }
}

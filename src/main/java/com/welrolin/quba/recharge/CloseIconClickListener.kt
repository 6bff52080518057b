/*
 * Click handler that dismisses the given recharge dialog; it is set on closeIcon.
 */
package com.welrolin.quba.recharge

import android.view.View

internal class CloseIconClickListener internal constructor(private val fragment: RechargeChooseDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dismissDialog()
    }
}

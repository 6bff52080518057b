/*
 * Forwards each edit of the amount field to the owning activity, which re-checks the entered
 * number.
 */
package com.welrolin.quba.recharge

import android.text.Editable
import android.text.TextWatcher

class AmountTextWatcher internal constructor(private val activity: DashangMoneyNumberActivity) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    /**
     * Only this post-change hook acts, so judgeTextNumber sees the text as already changed.
     */
    override fun afterTextChanged(editable: Editable?) {
        activity.judgeTextNumber()
    }
}

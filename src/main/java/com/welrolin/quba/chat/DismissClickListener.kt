/*
 * Hides the soft keyboard when the attached view is tapped.
 */
package com.welrolin.quba.chat

import android.app.Activity
import android.view.View
import app.util.KeyboardUtils

/**
 * 点击时，输入法消失
 */
internal class DismissClickListener(private val view: View) : View.OnClickListener {
    /**
     * The cast needs the view's context to be an Activity; any other context throws
     * ClassCastException.
     */
    override fun onClick(v: View) {
        // 消除输入法
        KeyboardUtils.hideKeyboard(view.context as Activity)
    }

}

/*
 * When run, requests the soft keyboard for one EditText; ReplyDialogActvity posts it after a
 * delay.
 */
package com.welrolin.quba.message

import android.widget.EditText
import app.util.AppUtils

class ShowKeyboardRunnable(private val editText: EditText) : Runnable{
    override fun run() {
        AppUtils.showKeyboard(editText)
    }
}

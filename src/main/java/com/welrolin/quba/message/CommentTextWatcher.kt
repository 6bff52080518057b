/*
 * Keeps a character counter and a send button in step with an edited text: after each change it
 * shows the length over 500 and enables sending only when the text is not empty.
 */
package com.welrolin.quba.message

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class CommentTextWatcher(private val textNum: TextView,private val sendButton: TextView) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            val len = s.length
            textNum.text = "$len/500"
            sendButton.isEnabled = len > 0
        }
    }
}

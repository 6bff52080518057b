/*
 * Sends each backspace key-down to PostRichEditText.handleBackspace with the rich editor and the
 * view, if the view is an EditText.
 */
package com.welrolin.quba.view

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

internal class BackspaceKeyListener(private val richText: PostRichEditText) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            PostRichEditText.handleBackspace(richText, v as? EditText)
        }
        // Returning false leaves the key unconsumed, so the EditText still handles the delete
        // itself.
        return false
    }
}

/*
 * Passes the clicked view, cast to EditText, and the stored editor to
 * PostRichEditText.handleEditClick.
 */
package com.welrolin.quba.view

import android.view.View
import android.widget.EditText

internal class EditClickListenerSecond(private val editText: PostRichEditText) : View.OnClickListener {
    override fun onClick(v: View?) {
        PostRichEditText.handleEditClick(editText, v as EditText)
    }
}

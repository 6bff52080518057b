/*
 * Calls PostRichEditText.triggerTextNumberChange after every edit, once the new text is in place;
 * the two earlier hooks are left empty.
 */
package com.welrolin.quba.view

import android.text.Editable
import android.text.TextWatcher

class RichTextWatcher(private val richText: PostRichEditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        PostRichEditText.triggerTextNumberChange(richText)
    }
}

/*
 * Stores whichever TopicEditText last gained focus as the editor's focusEdit; losing focus leaves
 * it as it was.
 */
package com.welrolin.quba.view

import android.view.View
import com.welrolin.quba.post.topic.TopicEditText

class FocusEditListener(private val richText: PostRichEditText) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus && v is TopicEditText)
            richText.focusEdit = v
    }
}

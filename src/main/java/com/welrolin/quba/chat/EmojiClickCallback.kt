/*
 * Closes ChatActivity's emoji popup when the popup's backspace is clicked; a null popup is
 * skipped.
 */
package com.welrolin.quba.chat

import android.view.View

/**
 * 表情面板点击处理
 */
internal class EmojiClickCallback(private val activity: ChatActivity) : com.apradanas.prismoji.listeners.OnEmojiBackspaceClickListener {
    override fun onEmojiBackspaceClicked(view: View?) {
        activity.emojPopUp?.dismiss()
    }

}

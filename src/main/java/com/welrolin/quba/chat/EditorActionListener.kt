/*
 * Sends the chat message when the keyboard's send action fires.
 */
package com.welrolin.quba.chat

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * 键盘发送键触发发送消息
 */
internal class EditorActionListener(private val activity: ChatActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendMessage()
        }
        // Returning false reports the action as unhandled, so the IME's default handling still
        // runs, even after a send.
        return false
    }
}

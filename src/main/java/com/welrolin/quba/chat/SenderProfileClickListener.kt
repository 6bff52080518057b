/*
 * Opens the home page of a message's sender when tapped; it reads the message's fromUser, so a
 * null message passes a null user.
 */
package com.welrolin.quba.chat

import android.view.View
import app.util.UserUtils

// 用户头像点击监听

/**
 * 消息发送方 图像 点击监听
 */
internal class SenderProfileClickListener(
    private val view: View,
    private val holder: ChatMessageViewHolder,
    private val message: PrivateMessageInfo?,
    private val otherMessage: PrivateMessageInfo?
) : View.OnClickListener {

    override fun onClick(v: View) {

       UserUtils.openHomePage(view.context, message?.fromUser)
    }

}

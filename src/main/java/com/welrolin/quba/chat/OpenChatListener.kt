/*
 * Opens the chat screen with the given user when the attached view, such as an inbox row, is
 * tapped.
 */
package com.welrolin.quba.chat

import android.view.View
import com.welrolin.quba.model.UserInfo

// 打开 点击监听
// 点击后，打开对应用户的聊天界面
internal class OpenChatListener(private val view: View,private val userInfo: UserInfo?, private val message: PrivateMessageInfo?) : View.OnClickListener {
    override fun onClick(v: View) {
        ChatActivity.launch(view.context, userInfo)
    }

}

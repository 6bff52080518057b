/*
 * Opens the given user's home page when the attached view, such as an inbox row avatar, is tapped,
 * using that view's context.
 */
package com.welrolin.quba.chat

import android.view.View
import app.util.UserUtils
import com.welrolin.quba.model.UserInfo

// 打开 他人信息 点击监听
// 当点击 头像时，打开
internal class AvatarClickListener(private val view: View,private val userInfo: UserInfo?, private val message: PrivateMessageInfo?) : View.OnClickListener {
    override fun onClick(v: View) {
        UserUtils.openHomePage(view.context, userInfo)
    }

}

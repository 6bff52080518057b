/*
 * Fills one inbox row from a message. It picks the other party of the conversation, shows their
 * avatar and nickname, a preview of the content and an unread dot. A tap on the avatar opens that
 * user's home page, and a tap on the row opens a chat with them.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.notice.RedDotView
import app.user.UserSession
import com.welrolin.quba.R.id as ViewIds
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 封装的 Holder
 *
 * 点击操作：
 *
 * 1. 对应View: 点击事件
 * 2. 点击事件: 切换到对应的页面
 */
class PrivateMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    // 当前绑定的消息
    var currentMessage: PrivateMessageInfo? = null

    // 消息绑定
    // 界面绑定数据
    // 点击事件

    fun bind(u: PrivateMessageInfo?) {

        // Stored even when null, so currentMessage always matches the last bind call.
        currentMessage = u

        if (u != null) {
            // 对方用户: 发信人是自己时取收信人，否则取发信人
            val fromUser = u.fromUser
            // Example: when fromUser.id equals the signed-in user's id the row shows toUser;
            // otherwise it shows fromUser, which is null when fromUser is null.
            val otherUser = if (fromUser != null && fromUser.id == UserSession.getInstance().user.userId) u.toUser else u.fromUser
            Glide.with(itemView).load(otherUser?.avatarUrl)
                .apply(RequestOptions().placeholder(R.drawable.pic_default_head))
                .into(itemView.findViewById<CircleImageView>(ViewIds.avatarView))

            itemView.findViewById<TextView>(ViewIds.title).text = otherUser?.nickName

            // 其他类型不改动内容文字
            if (u.type == 4) {
                // Types 4 and 2 get fixed labels instead of their content; because holders are
                // recycled, any other type keeps text from an earlier message.
                itemView.findViewById<TextView>(ViewIds.content).text = "[语音]"
            } else if (u.type == 2) {
                itemView.findViewById<TextView>(ViewIds.content).text = "[图片]"
            } else if (u.type == 1) {
                itemView.findViewById<TextView>(ViewIds.content).text = u.content
            }

            itemView.findViewById<RedDotView>(ViewIds.redDot).visibility = if (u.read) View.GONE else View.VISIBLE
            itemView.findViewById<de.hdodenhof.circleimageview.CircleImageView>(ViewIds.avatarView).setOnClickListener(AvatarClickListener(itemView, otherUser, u))
            // Both listeners are replaced on every bind, so a recycled row never opens the
            // previous message's user.
            itemView.setOnClickListener(OpenChatListener(itemView, otherUser, u))
        }
    }
}

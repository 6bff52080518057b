/*
 * Sheet option that starts ReplyDetailActivity with the holder's current reply under the
 * "reply_info" extra; the value is null if the item or message is missing, and the position is
 * ignored.
 */
package com.welrolin.quba.message

import android.content.Intent
import app.dialog2.ActionSheetBuilder
import com.welrolin.quba.activity.ReplyDetailActivity

/**
 * 打开回复详细
 */
internal class OpenReplyListener(private val owner: MessageViewHolder) : ActionSheetBuilder.SheetItemListener {
    override fun onItemClick(position: Int) {
        owner.context.startActivity(Intent(owner.context, ReplyDetailActivity::class.java).apply {
            putExtra("reply_info", owner.messageItem?.message?.reply)
        })
    }
}

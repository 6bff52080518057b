/*
 * Opens the post detail for the holder's current message, falling back to id 0 when the item,
 * message or post is null; the clicked position is ignored.
 */
package com.welrolin.quba.message

import app.dialog2.ActionSheetBuilder
import app.util.PostUtil

/**
 * 打开相关帖子
 */
internal class OpenPostListener(private val owner: MessageViewHolder) : ActionSheetBuilder.SheetItemListener {
    override fun onItemClick(position: Int) {
        PostUtil.openPostDetailById(owner.context, owner.messageItem?.message?.post?.id ?: 0L, false)
    }
}

/*
 * Sheet option that ignores the clicked position and hands the click to the holder's
 * onReplyClicked.
 */
package com.welrolin.quba.message

import app.dialog2.ActionSheetBuilder

/**
 * 选项点击后交给持有者处理
 */
internal class ReloadListener(private val owner: MessageViewHolder) : ActionSheetBuilder.SheetItemListener {
    override fun onItemClick(position: Int) {
        owner.onReplyClicked()
    }
}

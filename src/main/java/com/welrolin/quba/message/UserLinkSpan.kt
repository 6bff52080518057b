/*
 * Clickable text span for a reply's user: a click opens that user's home page, and drawing keeps
 * the link in the blue_e2 colour with no underline. The context and resources come from the stored
 * view, not from the clicked widget.
 */
package com.welrolin.quba.message

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util.UserUtils
import com.welrolin.quba.R
import com.welrolin.quba.model.ReplyListItem

/**
 * span点击处理
 */
class UserLinkSpan internal constructor(private val item: ReplyListItem, private val view: View) : ClickableSpan() {

    override fun onClick(widget: View) {
        UserUtils.openHomePage(view.context, item.user)
    }

    override fun updateDrawState(ds: TextPaint) {
        // 不显示下划线，设置字体颜色
        ds.color = view.resources.getColor(R.color.blue_e2)
        ds.isUnderlineText = false
    }

}

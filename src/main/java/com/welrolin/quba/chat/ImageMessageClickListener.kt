/*
 * Opens an image preview when a message is tapped, passing the message content as the only URL in
 * the list.
 */
package com.welrolin.quba.chat

import android.view.View
import com.welrolin.quba.activity.PreviewImageActivity
import java.util.ArrayList

/**
 * 消息被点击时，打开图片
 */

internal class ImageMessageClickListener(private val view: View,
                          private val holder: ChatMessageViewHolder,
                          private val message: PrivateMessageInfo?,
                          private val otherMessage: PrivateMessageInfo?) : View.OnClickListener {

    override fun onClick(v: View) {
        val imageUrl = ArrayList<String>()
        // A null message or null content throws NullPointerException here, so the preview never
        // opens.
        imageUrl.add(message?.content!!)
        // 打开预览查看
        PreviewImageActivity.startFromUrlsAndPost(view.context, 0, imageUrl, 0, "")
    }

}

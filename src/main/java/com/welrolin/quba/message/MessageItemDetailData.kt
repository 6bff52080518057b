package com.welrolin.quba.message

import com.google.gson.annotations.SerializedName as c_2
import com.welrolin.quba.model.CommentListItem
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.model.ReplyListItem

/**
 * comment, reply and post are each nullable and may be absent independently.
 */
data class MessageItemDetailData(
    @c_2("comment")
    var comment: CommentListItem?,
    @c_2("replyPost")
    var reply: ReplyListItem?,
    @c_2("post")
    var post: PostDetail?
)

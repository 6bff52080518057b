package com.welrolin.quba.message

import com.google.gson.annotations.SerializedName as c_2

/**
 * 单条消息
 */
data class MessageItemData(
    @c_2("id")
    var messageId: Int,
    @c_2("messageType")
    var messageType: Int,
    @c_2("read")
    var read: Boolean,
    @c_2("content")
    var contentDesc: String?,
    @c_2("userNickName")
    var userNickName: String?,
    @c_2("message")
    var message: MessageItemDetailData
)

package com.welrolin.quba.message

import com.google.gson.annotations.SerializedName as c_2
import com.welrolin.quba.model.UserInfo

/**
 * sendUserInfo, receiveUserInfo and messages may be null, so check them before use.
 */
data class MessageData(
    @c_2("type")
    var type: Int,
    @c_2("nextPage")
    var nextPage: Int,
    @c_2("count")
    var count: Int,
    @c_2("total")
    var total: Int,
    @c_2("sendUserInfo")
    var sendUserInfo: UserInfo?,
    @c_2("receiverUserInfo")
    var receiveUserInfo: UserInfo?,
    @c_2("messages")
    var messages: List<MessageItemData>?
)

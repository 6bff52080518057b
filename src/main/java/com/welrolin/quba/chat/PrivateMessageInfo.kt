package com.welrolin.quba.chat

import com.google.gson.annotations.SerializedName
import com.welrolin.quba.model.UserInfo

// 消息实体
data class PrivateMessageInfo(
    @SerializedName("fromUser") var fromUser: UserInfo? = null,// 发信人
    @SerializedName("toUser") var toUser: UserInfo? = null,// 收信人
    @SerializedName("type") var type: Int = 0,//消息类型
    @SerializedName("timestamp") var timestamp: Long = 0,// 时间戳
    @SerializedName("content") var content: String? = "",//消息内容
    @SerializedName("read") var read: Boolean = true,// 是否已读
    var messageType: Int = 1 // 性质类型
)

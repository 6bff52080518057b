/*
 * Holds one page of inbox messages as Gson reads it from JSON, with the next page, total and count
 * values.
 */
package com.welrolin.quba.chat

import com.google.gson.annotations.SerializedName

data class PrivateMessageInfoList(
    @SerializedName("private_messages") var privateMessages: List<PrivateMessageInfo>?,
    @SerializedName("next_page") var nextPage: Int,
    @SerializedName("total") var total: Int,
    @SerializedName("count") var count: Int
)

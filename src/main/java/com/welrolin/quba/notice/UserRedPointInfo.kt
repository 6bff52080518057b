package com.welrolin.quba.notice

import com.google.gson.annotations.SerializedName

/**
 * Red point counts parsed from the server response.
 */
data class UserRedPointInfo(
    @SerializedName(value = "message") var messageCount: Int,
    @SerializedName(value = "attention") var attentionCount: Int,
    @SerializedName(value = "group") var groupCount: Int
)

/*
 * Gson model of a black_list response; blackList is null when the field is absent.
 */
package com.welrolin.quba.chat

import com.google.gson.annotations.SerializedName
import com.welrolin.quba.model.UserInfo

data class BlackInfoList(
        @SerializedName("black_list")
        var blackList: List<UserInfo>?
)

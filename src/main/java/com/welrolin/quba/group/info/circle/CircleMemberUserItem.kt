/*
 * One member entry parsed by Gson, pairing the nested users profile with a status string and a
 * contribution value.
 */
package com.welrolin.quba.group.info.circle

import com.google.gson.annotations.SerializedName
import com.welrolin.quba.model.UserInfo

data class CircleMemberUserItem(
    @SerializedName("userStatus")
    var userStatus: String? = null,
    @SerializedName("contributeValue")
    var contributeValue: Long = 0,
    @SerializedName("user")
    var users: UserInfo? = null,
) : CircleData

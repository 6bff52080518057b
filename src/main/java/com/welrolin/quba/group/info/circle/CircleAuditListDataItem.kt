/*
 * One application entry parsed by Gson: the JSON id becomes applyId, reason becomes applyReason,
 * and the nested user object becomes users.
 */
package com.welrolin.quba.group.info.circle

import com.google.gson.annotations.SerializedName
import com.welrolin.quba.model.UserInfo

data class CircleAuditListDataItem(
    @SerializedName("id")
    var applyId: Long,
    @SerializedName("contributeValue")
    var contributeValue: Long = 0L,
    @SerializedName("reason")
    var applyReason: String? = null,
    @SerializedName("user")
    var users: UserInfo? = null,
) : CircleData

/*
 * Gson model of a group's pending applications; the JSON key applyUsers fills the nullable
 * memberList.
 */
package com.welrolin.quba.group.info.circle

import com.google.gson.annotations.SerializedName

data class CircleAuditListData(
    @SerializedName("groupId")
    var groupId: Long = 0,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("applyUsers")
    var memberList: List<CircleAuditListDataItem>?,
) : CircleData

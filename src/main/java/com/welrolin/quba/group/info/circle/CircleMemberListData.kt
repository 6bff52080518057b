/*
 * Gson model of a group's member list, where the members JSON array fills memberList alongside
 * count and type.
 */
package com.welrolin.quba.group.info.circle

import com.google.gson.annotations.SerializedName

data class CircleMemberListData(
    @SerializedName("groupId")
    var groupId: Long = 0L,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("members")
    var memberList: List<CircleMemberUserItem>?,
) : CircleData

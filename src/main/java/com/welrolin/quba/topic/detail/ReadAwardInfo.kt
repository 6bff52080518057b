/*
 * Gson model of read-award status. The JSON field "rest" maps to lastTimes, and award_list holds
 * the results for each post.
 */
package com.welrolin.quba.topic.detail

import com.google.gson.annotations.SerializedName

data class ReadAwardInfo(
        @SerializedName("date")
        var date: String?,
        @SerializedName("times")
        var times: Int,
        @SerializedName("rest")
        var lastTimes: Int, @SerializedName("award_list")
        var awardList: List<ReadAwardResult>?
)

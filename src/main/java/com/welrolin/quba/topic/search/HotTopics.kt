/*
 * Gson model for one page of topics: next page, page size, total count and the topic list, with a
 * readable toString.
 */
package com.welrolin.quba.topic.search

import com.google.gson.annotations.SerializedName

data class HotTopics(
        @SerializedName("nextPage") var nextPage: Int = 0,
        @SerializedName("count") var count: Int = 20,
        @SerializedName("total") var total: Int,
        @SerializedName("topics") var topics: List<TopicDetail>? = null) {
    override fun toString(): String {
        // The total is printed under the label totalInt, not total.
        return "HotTopics(nextPage=$nextPage, count=$count, totalInt=$total, topics=$topics)"
    }
}

/*
 * Gson model for a topic's creator: its id and optional name, with a readable toString.
 */
package com.welrolin.quba.topic.search

import com.google.gson.annotations.SerializedName

data class TopicCreator(
        @SerializedName("id") var creatorId: Long,
        @SerializedName("name") var creatorName: String? = null
) {
    override fun toString(): String {
        return "TopicCreatorInfo(creatorId=$creatorId, creatorName=$creatorName)"
    }
}

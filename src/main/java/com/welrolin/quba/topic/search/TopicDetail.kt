package com.welrolin.quba.topic.search

import com.google.gson.annotations.SerializedName
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.model.UserInfo
import java.io.Serializable

/**
 * A topic as the server sends it (detail, hot list, search). A typed keyword that matches no topic
 * is shown as a custom entry (isCustom). Serializable, as it travels in the report intent.
 */
data class TopicDetail(
        @SerializedName("id") var id: Long = 0,
        @SerializedName("topicId") var topicId: Long = 0,
        @SerializedName("topicName") var topicName: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("summary") var summary: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("imagePath") var imagePath: String? = null,
        @SerializedName("cover") var cover: String? = null,
        @SerializedName("headerCover") var headerCover: String? = null,
        @SerializedName("creator") var creator: UserInfo? = null,
        @SerializedName("readCount") var readCount: Long = 0,
        @SerializedName("postCount") var postCount: Long = 0,
        @SerializedName("joinCount") var joinCount: Long = 0,
        @SerializedName("participantCount") var participantCount: Long = 0,
        @SerializedName("viewCount") var viewCount: Long = 0,
        @SerializedName("tagType") var tagType: Int = 0,
        @SerializedName("isNew") var isNew: Boolean = false,
        @SerializedName("isCustom") var isCustom: Boolean = false,
        @SerializedName("posts") var posts: List<PostDetail>? = null
) : Serializable

/*
 * Gson model that pairs a post id with its gold-coin award.
 */
package com.welrolin.quba.topic.detail

import com.google.gson.annotations.SerializedName

data class ReadAwardResult(
        @SerializedName("gold_coin")
        var goldCoin: Int,
        @SerializedName("post_id")
        var postId: Long
)

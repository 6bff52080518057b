/*
 * Holds a voice clip's path and time as Gson reads them from JSON.
 */
package com.welrolin.quba.chat

import com.google.gson.annotations.SerializedName

data class VoiceInfo(
    @SerializedName("path") var path: String?,
    @SerializedName("time") var time: Int
)

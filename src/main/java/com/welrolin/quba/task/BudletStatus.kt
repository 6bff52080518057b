/*
 * Gson-mapped status: a reward, optional status text, and the JSON "time" value held as lastTime.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class BudletStatus(
        @SerializedName("reward")
        var reward: Long,

        @SerializedName("status")
        var status: String?,

        @SerializedName("time")
        var lastTime: Long
)

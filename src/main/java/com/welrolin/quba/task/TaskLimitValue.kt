/*
 * Gson model carrying the total and per-day times limits as nullable strings, read from JSON keys
 * whose names differ from the properties.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class TaskLimitValue(
    @SerializedName("totalTimesLimit") var totalLimitTime: String?,
    @SerializedName("oneDayTimesLimit") var oneDayLimitTimes: String?
) {
    override fun toString() =
        "TaskLimitValue(totalLimitTime=$totalLimitTime, oneDayLimitTimes=$oneDayLimitTimes)"
}

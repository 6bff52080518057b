/*
 * Gson maps the JSON taskInfo array into mutableList of day items.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class SevenDaySignTaskInfoList(
        @SerializedName("taskInfo")
        var mutableList: List<DaySignTaskInfoItem>
        ) {
}

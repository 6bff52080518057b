/*
 * Gson-mapped entry for one day of the seven-day sign task, holding its day index, time, status
 * and reward.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class DaySignTaskInfoItem(
    @SerializedName("index") var index:Int,
    @SerializedName("time")var taskTime:Long,
    @SerializedName("status") var status:String?,
    @SerializedName("reward") var reward:Long
)

/*
 * Gson-mapped wrapper whose optional "taskInfo" list holds TaskDetailInfo entries.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class TaskDetailListInfo(
        @SerializedName("taskInfo")
        val taskInfoList: List<TaskDetailInfo>?
)

/*
 * Gson-mapped category detail; JSON "categoryIndex" maps to index, and "taskValue" to an optional
 * TaskValueInfo list.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class TaskDetailInfo(
        @SerializedName("categoryIndex")
        var index: Int,

        @SerializedName("taskCategory")
        var taskCategory: String?,

        @SerializedName("taskCategoryDesc")
        var taskCategoryDesc: String?,

        @SerializedName("taskValue")
        val taskValueList: List<TaskValueInfo>?
)

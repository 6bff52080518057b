package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is taskCategoryInfo, not the property name.
 */
data class TaskCategoryList(
        @SerializedName("taskCategoryInfo")
        var taskCategoryList: List<TaskCategoryItem> // each item represent a task category category
)

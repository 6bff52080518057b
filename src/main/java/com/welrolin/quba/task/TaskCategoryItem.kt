/*
 * Gson-mapped task category: its index, name and description, the last two optional.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class TaskCategoryItem(
        @SerializedName("index")
        var index: Int,

        @SerializedName("category")
        var category: String?,

        @SerializedName("desc")
        var desc: String?
)

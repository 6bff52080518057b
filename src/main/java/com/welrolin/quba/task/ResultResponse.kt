/*
 * Holds a Gson-mapped integer changeAmount read from a JSON response.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class ResultResponse(
        @SerializedName("changeAmount")
        var changeAmount: Int
)

/*
 * Gson-mapped gold balance for one user.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class GoldBalance(
    @SerializedName("userId") var userId: String?,
    @SerializedName("balance") var balance: Long,
    @SerializedName("budletBalance") var budletBalance: Long
){
    /**
     * Prints budletBalance under the label seedValue, so the printed text uses a different name
     * than the field and its JSON key.
     */
    override fun toString(): String =
        "GoldBalance(userId=$userId, balance=$balance, seedValue=$budletBalance)"
}

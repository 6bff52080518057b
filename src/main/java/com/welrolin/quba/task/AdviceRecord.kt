/*
 * Gson-mapped reward total: a coin count plus a money amount kept as text.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class AdviceRecord(
        @SerializedName("goldCoin")
        var goldCoin: Int,

        @SerializedName("money")
        var money: String
)

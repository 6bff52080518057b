package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

/**
 * The changeBalance key is read into number, the same field name the other record types use.
 */
data class WalletBalanceItem(@SerializedName("id") var id: Long,
                                @SerializedName("desc") var desc: String? = null,
                                @SerializedName("changeBalance") var number: Int = 0,
                                @SerializedName("timestamp") var timeStamp: Long = 0,
                                @SerializedName("status") var status: String? = null) : WalletRecord {
}

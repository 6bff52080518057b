/*
 * Holds one balance change entry read by Gson, typed as WalletRecord so WalletRecordAdapter can
 * list it beside the other record kinds.
 */
package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

/**
 * Only id must be passed in; every other field has a default.
 */
data class WalletBalanceItem(@SerializedName("id") var id: Long,
                                @SerializedName("desc") var description: String? = null,
                                @SerializedName("changeBalance") var changeBalance: Int = 0,
                                @SerializedName("timestamp") var timestamp: Long = 0,
                                @SerializedName("status") var status: String? = null) : WalletRecord {
}

/*
 * Holds one gold coin change entry read by Gson from changeGoldCoin and related keys, listed by
 * WalletRecordAdapter as a WalletRecord.
 */
package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

data class WalletGoinItem(@SerializedName("id") var id: Long,
                            @SerializedName("desc") var description: String? = null,
                            @SerializedName("changeGoldCoin") var goldCoinChange: Int = 0,
                            @SerializedName("timestamp") var timestamp: Long = 0,
                            @SerializedName("status") var status: String? = null) : WalletRecord {
}

/*
 * Holds one reward change entry read by Gson, which also carries a source string, listed by
 * WalletRecordAdapter as a WalletRecord.
 */
package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

data class WalletRecordData(@SerializedName("id") var id: Long,
                            @SerializedName("desc") var description: String? = null,
                            @SerializedName("changeReward") var rewardChange: Int = 0,
                            @SerializedName("source") var source: String? = null,
                            @SerializedName("timestamp") var timestamp: Long = 0,
                            @SerializedName("status") var status: String? = null) : WalletRecord {

}

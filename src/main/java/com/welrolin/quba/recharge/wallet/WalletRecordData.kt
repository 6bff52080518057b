package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

/**
 * Reward change record. changeReward goes into number, and among the record types only this one
 * carries source.
 */
data class WalletRecordData(@SerializedName("id") var id: Long,
                            @SerializedName("desc") var desc: String? = null,
                            @SerializedName("changeReward") var number: Int = 0,
                            @SerializedName("source") var source: String? = null,
                            @SerializedName("timestamp") var timeStamp: Long = 0,
                            @SerializedName("status") var status: String? = null) : WalletRecord {

}

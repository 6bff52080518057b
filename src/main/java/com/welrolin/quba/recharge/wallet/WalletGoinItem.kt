package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

/**
 * The changeGoldCoin key is read into number, as changeBalance is in WalletBalanceItem.
 */
data class WalletGoinItem(@SerializedName("id") var id: Long,
                            @SerializedName("desc") var desc: String? = null,
                            @SerializedName("changeGoldCoin") var number: Int = 0,
                            @SerializedName("timestamp") var timeStamp: Long = 0,
                            @SerializedName("status") var status: String? = null) : WalletRecord {
}

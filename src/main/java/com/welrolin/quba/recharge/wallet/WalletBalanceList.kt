package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

/**
 * records is null when change_list is absent, and the adapter accepts a null list.
 */
data class WalletBalanceList(@SerializedName("nextPage") var nextPage: Int,
                                @SerializedName("total") var total: Int,
                                @SerializedName("count") var count: Int,
                                @SerializedName("change_list") var records: List<WalletBalanceItem>?) {
}

package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

/**
 * Has the same paging fields as WalletBalanceList, but holds gold-coin change records.
 */
data class WalletGoinList(@SerializedName("nextPage") var nextPage: Int,
                            @SerializedName("total") var total: Int,
                            @SerializedName("count") var count: Int,
                            @SerializedName("change_list") var records: List<WalletGoinItem>?) {
}

/*
 * Gson model for one page of reward records. The callbacks read only nextPage and records.
 */
package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

data class WalletRecordResponse(
    @SerializedName("nextPage") var nextPage: Int,
    @SerializedName("total") var total: Int,
    @SerializedName("count") var count: Int,
    @SerializedName("change_list") var records: List<WalletRecordData>?
)

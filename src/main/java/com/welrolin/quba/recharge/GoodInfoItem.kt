/*
 * Gson model of one purchasable commodity, each field filled from the JSON key named beside it;
 * desc is nullable.
 */
package com.welrolin.quba.recharge

import com.google.gson.annotations.SerializedName

data class GoodInfoItem(@SerializedName("id") var id: Long,
                        @SerializedName("diamond") var diamond: Int,
                        @SerializedName("fee") var fee: Int,
                        @SerializedName("desc") var desc: String? = null) {
}

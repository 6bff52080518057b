/*
 * Gson model of the commodity list reply: a total count plus a nullable item list.
 */
package com.welrolin.quba.recharge

import com.google.gson.annotations.SerializedName

data class GoodInfoResponse(@SerializedName("total") var totalCount: Int, @SerializedName("commodities") var goodList: List<GoodInfoItem>? = null) {
}

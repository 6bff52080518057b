/*
 * Gson model of a bind reply; the JSON key bind fills isResult.
 */
package com.welrolin.quba.recharge

import com.google.gson.annotations.SerializedName

data class BindWechatResponse(
        @SerializedName("bind")
        var isResult: Boolean) {
}

/*
 * Gson-mapped reply for the invitation screen: code, notice text, a nested reward total and an
 * invite count, with the first three nullable.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class AdviceResponse(
        @SerializedName("invitationCode")
        var invitationCode: String?,

        @SerializedName("invitationNotice")
        var invitationNotice: String?,

        @SerializedName("totalReward")
        var totalReward: AdviceRecord?,

        @SerializedName("invitationAmount")
        var invitationAmount: Int
)

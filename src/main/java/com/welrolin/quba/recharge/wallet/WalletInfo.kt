/*
 * Maps a user's wallet summary, holding current amounts and their accumulated totals, all as Long.
 */
package com.welrolin.quba.recharge.wallet

import com.google.gson.annotations.SerializedName

/**
 * Every field must be passed in with no defaults, unlike the record entries, whose changes are
 * Int.
 */
data class WalletInfo(@SerializedName("userId") var userId: Long,
                        @SerializedName("balance") var balance: Long, // 余额
                        @SerializedName("goldCoin") var goldCoin: Long, // 金币
                        @SerializedName("reward") var reward: Long, // 奖励余额
                        @SerializedName("totalReward") var totalReward: Long,// 累计奖励余额
                        @SerializedName("totalBalance") var totalBalance: Long,// 累计充值的余额
                        @SerializedName("totalGoldCoin") var totalGoldCoin: Long) { // 累计充值的金币数
}

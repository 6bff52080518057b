/*
 * Gson model holding a single lastedRewardTime value as a Long.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

data class TaskLastRewardTime(@SerializedName("lastedRewardTime")var lastedRewardTime:Long)

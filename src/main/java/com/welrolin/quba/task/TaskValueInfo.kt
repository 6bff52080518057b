/*
 * Holds one task row parsed from JSON by Gson. Each property is read from the key named in its
 * SerializedName, so index comes from "taskIndex". The properties are mutable, so a receiver may
 * change the object after parsing, and a selection listener may receive it.
 */
package com.welrolin.quba.task

import com.google.gson.annotations.SerializedName

/**
 * Because this is a data class, equality and hashCode use all nineteen properties. Changing a var
 * after the object is used as a hash key changes its hash.
 */
data class TaskValueInfo(
        // TaskIndex
        @SerializedName("taskIndex")
        var index: Int,
        // 任务Id
        @SerializedName("taskId")
        var taskId: String?,
        // 任务标题
        @SerializedName("taskTitle")
        var taskTitle: String?,
        // 任务子标题
        @SerializedName("taskSubTitle")
        var taskSubTitle: String?,
        // 任务类型
        @SerializedName("taskType")
        var taskType: String?,
        // 操作说明
        @SerializedName("operationDesc")
        var operationDesc: String?,
        // 奖励类型
        @SerializedName("taskRewardType") var taskRewardType: String,
        // 任务奖励
        @SerializedName("taskReward") var taskReward: String?,
        // 任务状态
        @SerializedName("taskStatus") var taskStatus: String?,
        // 任务限制类型
        @SerializedName("limitType") var limitType: String?,
        // 任务限制的值
        @SerializedName("limitValue") var limitValue: String?,
        // 显示任务已完成数量类型
        @SerializedName("showProcess") var showProcess: String?,
        // 任务奖励ID
        @SerializedName("taskRewardId") var taskRewardId: String?,
        // 关联ID
        @SerializedName("relateId") var relateId: String?,
        // 任务提交值
        @SerializedName("taskSubmitValue") var taskSubmitValue: String?,
        // 上传任务状态
        @SerializedName("taskSubmitStatus") var taskSubmitStatus: String?,
        // 已完成次数
        @SerializedName("count")
        var count: Int,
        // 上限
        @SerializedName("limit")
        var limit: Int,
        // 当前领取状态
        @SerializedName("status")
        var status: Int
)

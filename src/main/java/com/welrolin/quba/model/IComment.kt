package com.welrolin.quba.model

/**
 * 评论实体接口
 */
interface IComment {
    val id: Long
    val user: UserInfo
    val commonCount: Int

}

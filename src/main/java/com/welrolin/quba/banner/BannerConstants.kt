/*
 * Holds the integer codes that select which kind of page a clicked banner opens.
 */
package com.welrolin.quba.banner

class BannerConstants {
    companion object {
        val type_banner_circle: Int = 2  // 圈子

        val type_banner_topic: Int = 3  // 话题

        val type_banner_post: Int = 1  // 帖子

        val type_banner_user: Int = 4 // 主页
    }
}

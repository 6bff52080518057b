package com.welrolin.quba.banner

import com.zhpan.bannerview.a.c_2

/**
 * Passed to the pager in BannerViewHolder.
 */
class BannerPageChangeListener internal constructor() : c_2() {
    override fun b(position: Int) {

    }

}

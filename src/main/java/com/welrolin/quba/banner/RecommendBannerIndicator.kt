package com.welrolin.quba.banner

class RecommendBannerIndicator internal constructor() : com.zhpan.bannerview.a.c_2() {
    /**
     * Page changes are ignored, so this indicator never reacts to position.
     */
    override fun b(position: Int) {}
}

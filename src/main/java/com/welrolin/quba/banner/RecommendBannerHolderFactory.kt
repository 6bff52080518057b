package com.welrolin.quba.banner

private object RecommendBannerHolderFactory : com.zhpan.bannerview.d.a_2<RecommendBannerViewHolder2> {
    /**
     * Each call returns a new holder, so no holder state is shared between pages.
     */
    override fun a(): RecommendBannerViewHolder2 {
        return RecommendBannerViewHolder2()
    }
}

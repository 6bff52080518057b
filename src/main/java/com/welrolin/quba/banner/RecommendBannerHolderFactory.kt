/*
 * Gives the banner view a new RecommendBannerViewHolder2 on each createViewHolder call.
 */
package com.welrolin.quba.banner

internal object RecommendBannerHolderFactory : com.zhpan.bannerview.holder.HolderCreator<RecommendBannerViewHolder2> {
    override fun createViewHolder(): RecommendBannerViewHolder2 {
        return RecommendBannerViewHolder2()
    }
}

package com.welrolin.quba.banner

import com.zhpan.bannerview.d.a_2

/**
 * Returns a new holder on each call, so pages never share imageView or bannerData.
 */
internal object BannerItemViewHolderCreator : a_2<BannerItemViewHolder> {
    override fun a(): BannerItemViewHolder {
        return BannerItemViewHolder()
    }

}

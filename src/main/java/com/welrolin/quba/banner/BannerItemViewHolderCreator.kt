package com.welrolin.quba.banner

import com.zhpan.bannerview.holder.HolderCreator

/**
 * Factory the banner pager calls to get a new BannerItemViewHolder on each call.
 */
internal object BannerItemViewHolderCreator : HolderCreator<BannerItemViewHolder> {
    override fun createViewHolder(): BannerItemViewHolder {
        return BannerItemViewHolder()
    }

}

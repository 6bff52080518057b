package com.welrolin.quba.banner

import android.support.v7.widget.RecyclerView
import android.view.View
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.model.BannerData
import com.zhpan.bannerview.BannerViewPager

/**
 * RecyclerView holder that wraps a looping, auto-playing banner pager. The init block finds the
 * pager in the item view and configures it to build its pages with BannerItemViewHolderCreator.
 * setBanners later stores a list and hands it to the pager, which depends on init having set
 * viewPager first.
 */
class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var bannerList: List<BannerData>? = null
    private lateinit var viewPager: BannerViewPager<BannerData, BannerItemViewHolder>

    fun setBanners(list: List<BannerData>?) {
        bannerList = list
        viewPager.create(bannerList)
    }

    init {
        // The !! throws if the item layout has no pager with this id.
        viewPager = itemView?.findViewById<BannerViewPager<BannerData, BannerItemViewHolder>>(ViewIds.viewPager)!!
        viewPager.apply {
            setCanLoop(true)
             .setRoundCorner(8)
            .setScrollDuration(2300)
            .setHolderCreator(BannerItemViewHolderCreator)
            .setAutoPlay(true)
             .setOnPageChangeListener(BannerPageChangeListener())
        }
    }
}

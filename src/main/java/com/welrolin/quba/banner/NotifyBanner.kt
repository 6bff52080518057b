package com.welrolin.quba.banner

/**
 * Empty type; RecommendBannerViewHolder has a subscriber method that takes it as an event.
 */
class NotifyBanner {

}

/*
 * A page-change listener whose onPageSelected does nothing with the selected position.
 */
package com.welrolin.quba.banner

class RecommendBannerIndicator internal constructor() : com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter() {
    override fun onPageSelected(position: Int) {}
}

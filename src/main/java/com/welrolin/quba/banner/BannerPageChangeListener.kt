package com.welrolin.quba.banner

import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter

/**
 * Page change listener whose selection callback has an empty body.
 */
class BannerPageChangeListener internal constructor() : OnPageChangeListenerAdapter() {
    override fun onPageSelected(position: Int) {

    }

}

/*
 * Loads the current tab's next posts once scrollY exceeds three times limit, then doubles limit: a
 * limit of 1000 triggers past 3000, then past 6000.
 */
package com.welrolin.quba.topic.detail

import android.support.v4.widget.NestedScrollView

class NestedScrollLoadListener(private val activity: TopicDetailActivity) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > activity.limit*3) {
            (activity.fragments.getOrNull(activity.currentSelect) as? TopicPostFragment)?.loadMore()
            activity.limit = 2 * activity.limit
        }
    }
}

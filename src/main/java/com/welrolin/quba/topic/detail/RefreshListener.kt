package com.welrolin.quba.topic.detail

import com.scwang.smartrefresh.layout.a.j_2
import com.scwang.smartrefresh.layout.g.d_2

class RefreshListener(private val activity: TopicDetailActivity) : d_2 {
    override fun a(refreshLayout: j_2) {
        // refreshLayout.h() runs after the detail request on success or error; the post list
        // refreshes at the same time.
        activity.detailPresent?.refresh(activity.topicName) {
            refreshLayout.h()
        }
        (activity.fragments.getOrNull(activity.currentSelect) as? TopicPostFragment)?.refresh()
    }
}

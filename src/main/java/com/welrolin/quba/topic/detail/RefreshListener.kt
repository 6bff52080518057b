package com.welrolin.quba.topic.detail

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RefreshListener(private val activity: TopicDetailActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // refreshLayout.finishRefresh() runs after the detail request on success or error; the post list
        // refreshes at the same time.
        activity.detailPresent?.refresh(activity.topicName) {
            refreshLayout.finishRefresh()
        }
        (activity.fragments.getOrNull(activity.currentSelect) as? TopicPostFragment)?.refresh()
    }
}

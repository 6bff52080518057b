/*
 * Turns every pull-to-refresh gesture into a TaskRefreshEvent on the default EventBus.
 */
package com.welrolin.quba.task

import org.greenrobot.eventbus.EventBus

internal object RefreshEventPoster : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        EventBus.getDefault().post(TaskRefreshEvent())
    }
}

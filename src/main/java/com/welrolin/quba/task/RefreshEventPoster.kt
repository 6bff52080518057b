package com.welrolin.quba.task

import org.greenrobot.eventbus.EventBus

internal object RefreshEventPoster : com.scwang.smartrefresh.layout.g.d_2 {
    /**
     * Pull-to-refresh only posts TaskRefreshEvent; TaskFragment reloads seed and gold.
     */
    override fun a(refreshLayout: com.scwang.smartrefresh.layout.a.j_2) {
        EventBus.getDefault().post(TaskRefreshEvent())
    }
}

package com.welrolin.quba.notice

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

/**
 * Parses the red point response and hands it to RedPointManager.
 */
internal object RedPointEventSubscriber : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            val info = GsonUtils.fromJson<UserRedPointInfo>(event.response.toString(), UserRedPointInfo::class.java)
            RedPointManager.handleResponse(info)
        }
    }
}

/*
 * Parses a successful response body into ReadAwardInfo and hands it to the supplied callback; a
 * missing response instead shows the event's error message as a toast.
 */
package com.welrolin.quba.topic.detail

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil

class ActionResultCallback(private val callback: (info: ReadAwardInfo) -> Unit) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.response != null) {
            val info = GsonUtils.fromJson<ReadAwardInfo>(event.response.toString(), ReadAwardInfo::class.java)
            info?.let { callback.invoke(it) }
        } else {
            ToastUtil.show2(event.errMsg)
        }
    }
}

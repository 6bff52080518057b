/*
 * Passes the parsed reading-award info to ReadTimeCountView when a response arrives, or toasts the
 * error message otherwise; a null parse result is passed through unchanged.
 */
package com.welrolin.quba.topic.detail

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil

class ReadTimeCountLoadListener(private val view: ReadTimeCountView) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.response != null) {
            val info = GsonUtils.fromJson<ReadAwardInfo>(event.response.toString(), ReadAwardInfo::class.java)
            view.setAwardInfo(info)
        } else {
            ToastUtil.show2(event.errMsg)
        }
    }
}

/*
 * Shared singleton that shows the outcome of a send request as a toast: a fixed success message,
 * or the event's errMsg on failure.
 */
package com.welrolin.quba.chat

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil

object SendResultCallback2 : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {

        if (event.isSuccess) {
            ToastUtil.showToast("发送成功")
        } else {
            ToastUtil.showToast(event.errMsg)
        }
    }
}

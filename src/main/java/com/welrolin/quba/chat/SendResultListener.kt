/*
 * On success it toasts a fixed confirmation text, and on failure it toasts the event's own errMsg.
 */
package com.welrolin.quba.chat

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil

internal object SendResultListener : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            ToastUtil.show2("发送成功")
        } else {
            ToastUtil.show2(event.errMsg)
        }
    }
}

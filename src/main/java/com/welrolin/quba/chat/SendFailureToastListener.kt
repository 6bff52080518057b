/*
 * Shows a fixed success toast when the request event succeeded, and a fixed failure toast
 * otherwise.
 */
package com.welrolin.quba.chat

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil

internal object SendFailureToastListener : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            ToastUtil.show2("发送成功")
        } else {
            ToastUtil.show2("发送失败")
        }

    }
}

/*
 * Shows a toast when a bind request finishes: a fixed success message on success, otherwise the
 * event's own error message.
 */
package com.welrolin.quba.recharge

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil

internal object BindWechatCallback: ObserverFactory.ResponseCallback {


    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            ToastUtil.showToast("绑定成功")
        } else {
            ToastUtil.showToast(event.errMsg)
        }
    }
}

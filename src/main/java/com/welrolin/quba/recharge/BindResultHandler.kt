/*
 * Shows a toast for the outcome of a bind request: a fixed success message, or the error message
 * carried by the event on failure.
 */
package com.welrolin.quba.recharge

import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import app.util.ToastUtil

object BindResultHandler : ObserverFactory.ResponseCallback {

    override fun onResult(event: RequestEvent) {
        if (event.isSuccess) {
            ToastUtil.show2("绑定成功")
        } else {
            ToastUtil.show2(event.getErrMsg())
        }
    }
}

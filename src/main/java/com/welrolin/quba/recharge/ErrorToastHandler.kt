/*
 * Response callback that always toasts the event's error message, whatever the request's outcome.
 */
package com.welrolin.quba.recharge

import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import app.util.ToastUtil

object ErrorToastHandler : ObserverFactory.ResponseCallback {

    override fun onResult(event: RequestEvent) {
        ToastUtil.show2(event.getErrMsg())
    }

}

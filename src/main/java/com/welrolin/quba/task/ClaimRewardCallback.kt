/*
 * Runs the supplied action when the claim request returns a response; otherwise it shows the
 * request's error message as a toast.
 */
package com.welrolin.quba.task

import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import app.util.ToastUtil

class ClaimRewardCallback(private val action:() -> Unit) : ObserverFactory.ResponseCallback {
    override fun onResult(requestEvent: RequestEvent) {
        if(requestEvent.response != null) {
            action.invoke()
        } else {
            ToastUtil.show2(requestEvent.errMsg)
        }
    }
}

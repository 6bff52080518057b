/*
 * Response callback for bind info: a non-null response's string form is parsed by Gson into
 * BindWechatResponse and passed to refreshBindWechatInfo.
 */
package com.welrolin.quba.recharge

import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import app.util.GsonUtils

internal class WithdrawDataHandler(private val activity: WithdrawActivity) : ObserverFactory.ResponseCallback {

    override fun onResult(event: RequestEvent) {
        val response = event.getResponse()
        if (response != null) {
            // The nullable cast passes a null parse result on to the activity unchanged.
            val bindWechatInfo = GsonUtils
                    .fromJson(event.getResponse().toString(), BindWechatResponse::class.java) as BindWechatResponse?

            activity.refreshBindWechatInfo(bindWechatInfo)
        }
    }
}

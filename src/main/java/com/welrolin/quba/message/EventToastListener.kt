/*
 * Handles a request result: on success it only posts a MessageEmptyHolder event on the default
 * EventBus, with no toast; on failure it only shows the response's error message as a toast.
 */
package com.welrolin.quba.message

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus

/**
 * 请求成功后通知刷新页面，失败时提示错误信息
 */
internal class EventToastListener(private val owner: MessageViewHolder) : ObserverFactory.ResponseCallback {
    override fun onResult(response: EventBusHelper.RequestEvent) {
        if (response.isSuccess) {
            EventBus.getDefault().post(MessageEmptyHolder())
        } else {
            AppUtils.showToastText(owner.context, response.errMsg)
        }
    }
}

/*
 * Handles a request result by always showing its error message as a toast, then, only on success,
 * posting a MessageEmptyHolder event on the default EventBus.
 */
package com.welrolin.quba.message

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus

/**
 * 请求结果处理：先提示信息，成功后通知刷新页面
 */
internal class EventNotifyListener(private val owner: MessageViewHolder) : ObserverFactory.ResponseCallback {
    override fun onResult(response: EventBusHelper.RequestEvent) {
        AppUtils.showToastText(owner.context, response.errMsg)
        if (response.isSuccess) {
            EventBus.getDefault().post(MessageEmptyHolder())
        }
    }
}

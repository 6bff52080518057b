/*
 * Takes each response of the MessagePoller request, parses it into a PrivateMessageInfoList and
 * posts it on the default EventBus as a NewMessageEvent for the inbox fragment.
 */
package com.welrolin.quba.chat

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import org.greenrobot.eventbus.EventBus

/**
 * 消息轮询 回调
 */
object MessagePollCallback : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            val message = GsonUtils.fromJson<PrivateMessageInfoList>(
                event.response.toString(),
                PrivateMessageInfoList::class.java
            )
            // Failed requests and null parse results post nothing, so the list on screen keeps its
            // rows.
            if (message != null) {
                EventBus.getDefault().post(NewMessageEvent(message))
            }
        }
    }
}

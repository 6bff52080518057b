/*
 * Handles a load-more response: clears ChatActivity.isLoading and appends the parsed page through
 * addMoreMessage.
 */
package com.welrolin.quba.chat

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

internal class ChatLoadCallback(private val activity: ChatActivity) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        // 清除加载中标志
        activity.isLoading = false

        // 展示结果
        val jsonObj = event.response
        // The page may be null; addMoreMessage receives it as it is.
        val messageInfoList = GsonUtils.fromJson<PrivateMessageInfoList>(jsonObj.toString(), PrivateMessageInfoList::class.java)
        activity.addMoreMessage(messageInfoList)
    }
}

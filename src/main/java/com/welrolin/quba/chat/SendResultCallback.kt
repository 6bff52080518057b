/*
 * On a response, it first reports false to the optional onResult. On success it parses the
 * response into a PrivateMessageInfoList for the fragment's showMessages; on failure it shows a
 * toast.
 */
package com.welrolin.quba.chat

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil

internal class SendResultCallback(private val chatView: PrivateMessageFragment, private val onResult: ((Boolean) -> Unit)?):
    ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        // False is reported whatever the outcome, and ChatRefreshListener finishes the refresh
        // when it receives false.
        onResult?.invoke(false)
        if (event.isSuccess) {
            val instance = GsonUtils.fromJson<PrivateMessageInfoList>(
                event.response.toString(),
                PrivateMessageInfoList::class.java
            )
                chatView.showMessages(instance)

        } else {
            ToastUtil.show2("发送失败")
        }
    }
}

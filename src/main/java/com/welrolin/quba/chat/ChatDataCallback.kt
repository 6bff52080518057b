/*
 * Parses a page of private messages and passes it to ChatActivity: to handleNewMessage when
 * showFlag is set, otherwise to notifyMessageChange.
 */
package com.welrolin.quba.chat

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

internal class ChatDataCallback(private val activity: ChatActivity, private val showFlag: Boolean) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {

        // The parsed page, which may be null, is passed on whatever event.isSuccess says.
        val jsonObj = event.response
        val messageInfoList = GsonUtils.fromJson<PrivateMessageInfoList>(jsonObj.toString(), PrivateMessageInfoList::class.java)
        if (showFlag) {
            activity.handleNewMessage(messageInfoList)
        } else {
            activity.notifyMessageChange(messageInfoList)
        }
    }
}

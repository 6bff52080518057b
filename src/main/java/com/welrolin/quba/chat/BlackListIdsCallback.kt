/*
 * Turns a successful black-list response into the list of blocked user ids and stores it in
 * ChatActivity.userBlackList.
 */
package com.welrolin.quba.chat

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

internal class BlackListIdsCallback(private val activity: ChatActivity) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            val jsonObj = event.response
            val blackInfoList = GsonUtils.fromJson<BlackInfoList>(jsonObj.toString(), BlackInfoList::class.java)
            // If parsing yields null or black_list is absent, userBlackList becomes null rather
            // than keeping its old value.
            val list = blackInfoList?.blackList?.map {
                it.id
            }
            activity.userBlackList = list
        }
    }
}

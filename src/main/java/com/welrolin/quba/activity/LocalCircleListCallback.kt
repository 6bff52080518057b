/*
 * Parses a local circle list reply into a CityGroup and hands it to the activity's refreshView.
 */
package com.welrolin.quba.activity

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil

internal class LocalCircleListCallback(private val activity: LocalCirclListActivity) : ObserverFactory.ResponseCallback {
    override fun onResult(e: EventBusHelper.RequestEvent) {
        // Branches on a non-null response rather than isSuccess. Without a response, only the
        // error message is toasted.
        if (e.response != null) {
            val page = GsonUtils.fromJson(e.response.toString(), CityGroup::class.java) as CityGroup?
            activity.refreshView(page)
        } else {
            ToastUtil.showToast(e.errMsg)
        }
    }
}

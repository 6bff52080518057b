package com.welrolin.quba.task

import app.api.ObserverFactory
import app.api.EventBusHelper.RequestEvent
import app.util.GsonUtils

/**
 * Observer callback
 */
internal class TaskListCallback(private val presenter: TaskPresenter2) :
    ObserverFactory.ResponseCallback {
    override fun onResult(e: RequestEvent) {
        // A null response leaves the current list as it is instead of clearing it.
        if (e.response != null) {
            val info = GsonUtils.fromJson(e.response.toString(), TaskDetailListInfo::class.java)
            presenter.view?.onItemsLoaded(presenter.convertToItems(info))
        }
    }

}

/*
 * Parses a task-category response into TaskCategoryList with Gson and passes it to showTaskTitle.
 * A null response is dropped, and nothing is shown when the presenter has no view.
 */
package com.welrolin.quba.task

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

internal class TaskTitleHandler(presenter: TaskPresenter) : ObserverFactory.ResponseCallback {

    private val presenter: TaskPresenter

    init {
        this.presenter = presenter
    }

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.response != null) {
            val taskTitle = GsonUtils.fromJson(event.response.toString(), TaskCategoryList::class.java) as TaskCategoryList?
            presenter.view?.showTaskTitle(taskTitle)
        }
    }
}

/*
 * Parses a seven-day sign-in response into SevenDaySignTaskInfoList with Gson and passes it to
 * showSevenDay. A null response is dropped, and nothing is shown when the presenter has no view.
 */
package com.welrolin.quba.task

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

internal class SevenDayHandler : ObserverFactory.ResponseCallback {

    private val presenter: TaskPresenter

    constructor(presenter: TaskPresenter) {
        this.presenter = presenter
    }

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.response != null) {
            val taskInfo = GsonUtils.fromJson(event.response.toString(), SevenDaySignTaskInfoList::class.java) as SevenDaySignTaskInfoList?
            presenter.view?.showSevenDay(taskInfo)
        }
    }
}

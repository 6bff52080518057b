/*
 * Parses a gold-balance response into GoldBalance with Gson and passes it to showUserInfo. A null
 * response is dropped, and nothing is shown when the presenter has no view.
 */
package com.welrolin.quba.task

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

internal class UserInfoHandler(presenter: TaskPresenter) : ObserverFactory.ResponseCallback {

    private val presenter: TaskPresenter

    init {
        this.presenter = presenter
    }

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.response != null) {
            val balance = GsonUtils.fromJson(event.response.toString(), GoldBalance::class.java) as GoldBalance?
            presenter.view?.showUserInfo(balance)
        }
    }
}

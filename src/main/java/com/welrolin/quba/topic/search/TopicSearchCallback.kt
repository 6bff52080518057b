/*
 * Handles a topic search response. When the error code is zero, it parses the response text as
 * HotTopics and refreshes the listener's search view with the result.
 */
package com.welrolin.quba.topic.search

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.AppUtils
import app.util.GsonUtils

class TopicSearchCallback(private val presenter: SearchResultListener) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {

        if (event.errCode == 0) {
            val searchList = GsonUtils.fromJson<HotTopics>(event.response.toString(), HotTopics::class.java)
            presenter.listener?.refreshSearchView(searchList)
        } else {
            // Unlike TopicLoadCallback, a failure still reaches the listener, with null in place
            // of results, before the error message is shown.
            presenter.listener?.refreshSearchView(null)
            AppUtils.showToastText(presenter.mvpView?.ctx, event.errMsg)
        }
    }

}

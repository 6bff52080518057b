/*
 * Handles the hot-topic response. When the error code is zero, it parses the response text as
 * HotTopics and hands the result to the listener's hot-topic view. Any other code only shows the
 * error message as a toast, and the listener is not called.
 */
package com.welrolin.quba.topic.search

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.AppUtils
import app.util.GsonUtils

class TopicLoadCallback(private val presenter: SearchResultListener) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            val searchList = GsonUtils.fromJson<HotTopics>(event.response.toString(), HotTopics::class.java)
            presenter.listener?.refreshHotTopicView(searchList)
        } else {
            AppUtils.showToastText(presenter.mvpView?.ctx, event.errMsg)
        }
    }

}

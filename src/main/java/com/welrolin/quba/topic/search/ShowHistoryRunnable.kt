/*
 * Passes the loaded history records to the presenter's listener; LoadHistoryRunnable posts it to
 * the UI thread.
 */
package com.welrolin.quba.topic.search

class ShowHistoryRunnable(private val owner: LoadHistoryRunnable, private val topics: List<SearchRecord>?) : Runnable {

    override fun run() {
        // Nothing happens if the listener is null.
        owner.presenter.listener?.refreshLocalTopicView(topics)
    }
}

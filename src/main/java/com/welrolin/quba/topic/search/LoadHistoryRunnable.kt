package com.welrolin.quba.topic.search

import app.thread.ThreadDispatcher
import com.welrolin.quba.greenDao.SearchTopicDao

/**
 * Queries history, then posts the result to the UI thread.
 */
class LoadHistoryRunnable(val presenter: SearchResultListener, private val dao: SearchTopicDao) : Runnable {

    override fun run() {
        // Latest six search records, newest first, handed back on the UI thread
        val topics = dao.queryBuilder().orderDesc(SearchTopicDao.Properties.SearchTime).limit(6).list()
        ThreadDispatcher.postToUi(ShowHistoryRunnable(this, topics))
    }
}

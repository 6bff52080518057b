/*
 * Inserts or replaces a search record through the DAO, then has the presenter reload search
 * history.
 */
package com.welrolin.quba.topic.search

import com.welrolin.quba.greenDao.SearchTopicDao

class SaveHistoryRunnable(private val presenter: SearchResultListener, private val dao: SearchTopicDao, private val topic: SearchRecord?) : Runnable {

    override fun run() {
        dao.insertOrReplace(topic)
        presenter.loadHistory()
    }

}

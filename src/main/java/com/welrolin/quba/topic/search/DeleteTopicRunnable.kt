/*
 * Deletes the event's search record through the DAO, then has the presenter reload search history.
 */
package com.welrolin.quba.topic.search

import com.welrolin.quba.greenDao.SearchTopicDao

class DeleteTopicRunnable(private val presenter: SearchResultListener, private val dao: SearchTopicDao, private val event: RemoveTopicEvent) : Runnable {

    override fun run() {
        dao.delete(event.topic)
        presenter.loadHistory()
    }

}

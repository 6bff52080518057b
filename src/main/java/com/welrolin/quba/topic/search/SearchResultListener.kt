package com.welrolin.quba.topic.search

import app.api.ApiServices
import app.api.ObserverFactory
import app.thread.ThreadDispatcher
import com.welrolin.quba.greenDao.DaoSessionHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView
import org.greenrobot.eventbus.EventBus

/**
 * Presenter of the topic picker: hot topics and keyword search from the server, and the local
 * search history kept in greenDAO. Results go back to the screen through OnTopicViewListener.
 */
class SearchResultListener : BasePresent() {

    @InjectView
    var listener: OnTopicViewListener? = null

    private val dao get() = DaoSessionHolder.session.searchTopicDao

    /** Reads the latest history records off the UI thread. */
    fun loadHistory() {
        ThreadDispatcher.execute(LoadHistoryRunnable(this, dao))
    }

    fun loadLocalTopics() {
        loadHistory()
    }

    fun loadHotTopics() {
        ApiServices.getTopicApi().getHotTopicList(1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(TopicLoadCallback(this)).createObserver())
    }

    fun searchKeyword(keyword: String?) {
        ApiServices.getTopicApi().searchTopics(1, 20, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(TopicSearchCallback(this)).createObserver())
    }

    /** Stores a searched keyword in the history (a repeated keyword moves to the top). */
    fun submitKeyword(keyword: String?) {
        if (keyword.isNullOrEmpty()) return
        ThreadDispatcher.execute(SaveHistoryRunnable(this, dao, SearchRecord(keyword, System.currentTimeMillis())))
    }

    /** The chosen topic goes into the history and to the editor. */
    fun selectTopic(topicName: String?) {
        submitKeyword(topicName)
        EventBus.getDefault().post(TopicSelectEvent(topicName))
    }

    fun removeRecord(event: RemoveTopicEvent) {
        ThreadDispatcher.execute(DeleteTopicRunnable(this, dao, event))
    }

    interface OnTopicViewListener {
        fun refreshHotTopicView(hotTopics: HotTopics?)
        fun refreshSearchView(hotTopics: HotTopics?)
        fun refreshLocalTopicView(it: List<SearchRecord>?)
        fun updateEditText(s: String?)
    }
}

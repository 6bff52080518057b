/*
 * Loads a topic's detail and pushes it to the injected view listener. Lookups by name or by id run
 * on the io scheduler and deliver on the main thread. On success, the parsed detail goes to
 * onDetailLoaded, and the two initial loads then report the view through reportTopicRead. refresh
 * repeats the name lookup without the read report and runs the caller's completion action after
 * both success and error. Errors show the event's message as a toast.
 */
package com.welrolin.quba.topic.detail

import app.api.ApiServices
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.AppUtils
import app.util.GsonUtils
import com.welrolin.quba.topic.search.TopicDetail
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import mvp.BasePresent
import mvp.annotation.InjectView

class TopicDetailPresent : BasePresent() {

    @InjectView
    var viewListener: TopicDetailViewListener? = null

    /**
     * Fire-and-forget read report; EmptyEventListener discards the result, failures included.
     */
    fun reportTopicRead(topicId: Long) {
        ApiServices.getTopicApi().browseTopic(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(EmptyEventListener).createObserver())
    }

    /**
     * action runs once after the response in either branch, which is what lets RefreshListener
     * stop its refresh spinner.
     */
    fun refresh(topicName: String?, action: () -> Unit) {
        ApiServices.getTopicApi().getTopicDetailBySubject(topicName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(object : ObserverFactory.ResponseCallback {
                    override fun onResult(event: EventBusHelper.RequestEvent) {
                        // Success is judged by errCode 0 here, not by a non-null response as in
                        // the other callbacks.
                        if (event.errCode == 0) {
                            val detail = GsonUtils.fromJson<TopicDetail>(event.response.toString(), TopicDetail::class.java)
                            viewListener?.onDetailLoaded(detail)
                            action()
                        } else {
                            AppUtils.showToastText(mvpView?.ctx, event.errMsg)
                            action()
                        }
                    }
                }).createObserver())
    }

    fun loadTopicDetailInfo(topicName: String?) {
        ApiServices.getTopicApi().getTopicDetailBySubject(topicName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(object : ObserverFactory.ResponseCallback {
                    override fun onResult(event: EventBusHelper.RequestEvent) {
                        if (event.errCode == 0) {
                            val detail = GsonUtils.fromJson<TopicDetail>(event.response.toString(), TopicDetail::class.java)
                            viewListener?.onDetailLoaded(detail)
                            // If parsing yields null, the read is still reported, with topic id 0.
                            reportTopicRead(detail?.topicId ?: 0)
                        } else {
                            AppUtils.showToastText(mvpView?.ctx, event.errMsg)
                        }
                    }
                }).createObserver())
    }

    /**
     * Same flow as loadTopicDetailInfo, but keyed by topic id.
     */
    fun loadtopicDetailbyId(topicId: Long) {
        ApiServices.getTopicApi().getTopicDetailById(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(object : ObserverFactory.ResponseCallback {
                    override fun onResult(event: EventBusHelper.RequestEvent) {
                        if (event.errCode == 0) {
                            val detail = GsonUtils.fromJson<TopicDetail>(event.response.toString(), TopicDetail::class.java)
                            viewListener?.onDetailLoaded(detail)
                            reportTopicRead(detail?.topicId ?: 0)
                        } else {
                            AppUtils.showToastText(mvpView?.ctx, event.errMsg)
                        }
                    }
                }).createObserver())
    }

    /**
     * Implemented by the screen to receive each loaded detail, which may be null.
     */
    interface TopicDetailViewListener{
        fun onDetailLoaded(topicDetailInfo: TopicDetail?)
    }
}

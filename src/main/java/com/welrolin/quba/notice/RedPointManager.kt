package com.welrolin.quba.notice

import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * Polls the red points every 60s and posts an EventBus event
 * for each count with a positive value.
 */
object RedPointManager {

    var totalCount: Int = 0
    private var poller: Disposable? = null

    /**
     * Start RxJava Interval polling every 60 seconds.
     */
    fun startPolling() {
        poller?.dispose()
        poller = Observable.interval(60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PollTickConsumer)
    }

    /**
     * Request red points from the server. Only effective when logged in.
     */
    fun requestRedPoints() {
        if (!UserSession.getInstance().isLoggedIn) return
        ApiServices.getUserApi().getRedPoint()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(RedPointEventSubscriber).createObserver())
    }

    /**
     * Called by RedPointEventSubscriber.onResult() when API returns.
     */
    fun handleResponse(info: UserRedPointInfo?) {
        postRedPointEvents(info)
    }

    private fun postRedPointEvents(info: UserRedPointInfo?) {
        if (info == null) return
        if (info.messageCount > 0) {
            EventBus.getDefault().post(MessageRedInfo(info.messageCount))
        }
        if (info.groupCount > 0) {
            EventBus.getDefault().post(GroupRedInfo(info.groupCount))
        }
        if (info.attentionCount > 0) {
            EventBus.getDefault().post(AttentionRedInfo(info.attentionCount))
        }
    }
}

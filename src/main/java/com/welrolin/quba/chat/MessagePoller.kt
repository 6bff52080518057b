package com.welrolin.quba.chat

import android.annotation.SuppressLint
import app.api.ApiServices
import app.api.ObserverFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 消息轮询器
 */
object MessagePoller {

    private var started: Boolean = false
    private var ticks: Disposable? = null

    @SuppressLint("CheckResult")
    fun startPolling() {
        // Repeated calls do nothing while polling runs; stopPolling clears the flag.
        if (started) return
        started = true

        // 每隔两秒，拉取消息，解析结果
        ticks = Observable.interval(2, TimeUnit.SECONDS)
                .subscribe { fetchMessages() }
    }

    // Ends the ticks started by startPolling; the inbox calls it when it leaves the screen.
    fun stopPolling() {
        ticks?.dispose()
        ticks = null
        started = false
    }

    /**
     * Each two-second tick sends a new request without waiting for the previous one. The first
     * tick comes two seconds after start.
     */
    @SuppressLint("CheckResult")
    private fun fetchMessages() {
        // 拉取消息
        ApiServices.getMessageApi()
            .getPrivateMessages(1, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(MessagePollCallback).createObserver())
    }
}

package com.welrolin.quba.task

import app.api.ObserverFactory
import app.api.ApiServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView

/**
 * Issues task-related API requests for an injected TaskDataListener view. Each method subscribes
 * on the io scheduler and observes on the main thread. It then passes the response to a handler
 * constructed with this presenter, so handlers run on the UI thread and can reach the presenter.
 * No method returns a value or keeps its subscription, so requests cannot be cancelled from here.
 */
class TaskPresenter : BasePresent() {

    @InjectView
    var view: TaskDataListener? = null

    fun loadTaskList() {
        val taskApi = ApiServices.getTaskService()
        taskApi.checkBudgetStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(SeedStatusHandler(this)).createObserver())
    }

    /**
     * The request sent is goldCoinBalance, and its result goes to UserInfoHandler.
     */
    fun loadSignInfo() {
        val taskApi = ApiServices.getTaskService()
        taskApi.goldCoinBalance.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(UserInfoHandler(this)).createObserver())
    }

    /**
     * Sends the current time in milliseconds as the request argument; SevenDayHandler receives the
     * seven-day sign data.
     */
    fun signIn() {
        ApiServices.getTaskService().getSevenDaySignTaskInfo(System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(SevenDayHandler(this)).createObserver())
    }

    fun loadRewardInfo() {
        val taskApi = ApiServices.getTaskService()
        taskApi.taskCategoryInfo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(TaskTitleHandler(this)).createObserver())
    }


}

/*
 * Sends three task requests through the group API. Each request subscribes on the IO scheduler,
 * delivers its result on the Android main thread and passes it to a callback built by
 * ObserverFactory. finishTask and claimReward give their action to callbacks that run it only when
 * a response arrives. fetchTaskDetail passes the controller itself, so its callback can reach
 * taskCallback.
 */
package com.welrolin.quba.task

import app.api.ApiServices
import app.api.ObserverFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView

class TaskController : BasePresent() {

    /**
     * TaskDetailCallback reads this when a detail arrives; while it is null, the parsed detail is
     * not delivered.
     */
    @InjectView
    var taskCallback: OnTaskSelectListener? = null

    fun finishTask(taskId: Long, action:() -> Unit) {
        val api =  ApiServices.getGroupApi().clockIn(taskId)
        api.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(FinishTaskCallback(action)).createObserver())
    }

    fun fetchTaskDetail(taskId: Long) {
        val api =  ApiServices.getGroupApi().getClockInfo(taskId)
        api.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(TaskDetailCallback(this)).createObserver())
    }

    fun claimReward(taskId: Long, action:() -> Unit) {
        val api =  ApiServices.getGroupApi().pickupGroup(taskId)
        api.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(ClaimRewardCallback(action)).createObserver())
    }

}

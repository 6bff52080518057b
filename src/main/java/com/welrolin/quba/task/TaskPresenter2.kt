/*
 * Requests the tasks of one category from the task API on the io scheduler and delivers the reply
 * on the main thread to TaskListCallback. It also flattens the parsed reply into adapter rows.
 */
package com.welrolin.quba.task

import android.text.TextUtils
import app.api.ApiServices
import app.api.ObserverFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView

/**
 * Task presenter
 */
class TaskPresenter2 : BasePresent() {
    @InjectView
    var view: TaskItemsListener? = null

    /**
     * A null category sends no request.
     */
    fun loadTask(task: TaskCategoryItem?) {
        if (task != null) {
            ApiServices.getTaskApi().getTaskList(task.category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(TaskListCallback(this)).createObserver())
        }
    }

    /**
     * For example, a group with a description and two tasks gives three rows: a header, then two
     * entries. A group with an empty description adds only its task rows, and null data gives an
     * empty list.
     */
    fun convertToItems(data: TaskDetailListInfo?): MutableList<TaskItem<*>> {
        val items = mutableListOf<TaskItem<*>>()
        if (data != null) {
            if (data.taskInfoList != null) {
                for (task in data.taskInfoList) {
                    // type 1: category header, type 2: task entry
                    if (!TextUtils.isEmpty(task.taskCategoryDesc)) {
                        items.add(TaskItem(1, task))
                    }
                    if (task.taskValueList != null) {
                        for (item in task.taskValueList) {
                            items.add(TaskItem(2, item))
                        }
                    }
                }
            }
        }
        return items
    }


}

/*
 * Parses a detail response with Gson and forwards it through the controller's taskCallback. A null
 * response is ignored with no toast, unlike the claim and finish callbacks.
 */
package com.welrolin.quba.task

import android.util.Log
import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import app.util.GsonUtils

/**
 * Turns the detail response into a TaskValueInfo and passes it to the attached view.
 */
class TaskDetailCallback(private val controller: TaskController) : ObserverFactory.ResponseCallback {

    override fun onResult(requestEvent: RequestEvent) {
        if (requestEvent.response != null) {
            // The response is turned back into text with toString before parsing, so that text
            // must be JSON shaped like TaskValueInfo.
            val taskItem = GsonUtils.fromJson<TaskValueInfo>(requestEvent.response.toString(), TaskValueInfo::class.java)
            taskItem.let {
                Log.d("DEV", "value -> status 5, gone PAGE_JOINED=========>, ${controller.taskCallback}")
                controller.taskCallback?.onTaskSelected(taskItem)
            }
        }
    }
}

/*
 * Handles a click on a task's status, using the holder's current task. Status "reach" submits it,
 * "done" does nothing, and any other status, or a holder with no task, goes to
 * TaskViewHolder.handleClickFor.
 */
package com.welrolin.quba.task

import android.view.View

internal class TaskStatusClickListener(private val holder: TaskViewHolder, private val task: TaskValueInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (TaskViewHolder.getTask(holder)?.taskStatus == "reach") {
            TaskViewHolder.submitFor(holder)
        } else if (TaskViewHolder.getTask(holder)?.taskStatus != "done") {
            TaskViewHolder.handleClickFor(holder)
        }
    }

}

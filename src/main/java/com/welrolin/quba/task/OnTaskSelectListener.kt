/*
 * Callback for reporting which task was chosen; the task may be null.
 */
package com.welrolin.quba.task

interface OnTaskSelectListener {

    fun onTaskSelected(taskInfo: TaskValueInfo?)
}

/*
 * Receives the full list of loaded task items in a single call.
 */
package com.welrolin.quba.task

interface TaskItemsListener {

    fun onItemsLoaded(taskItems: List<TaskItem<*>>)
}

/*
 * Handles a tap on a category tab. It moves the highlight from the previously selected tab to this
 * one, then passes the call built for the item to the layout's action, if one is set.
 */
package com.welrolin.quba.task

import android.view.View

class TaskTitleClickListener(private val position: Int, private val item: TaskCategoryItem, private val taskTitleLayout: TaskTitleLayoutView) : View.OnClickListener {

    override fun onClick(view: View?) {
        val oldIndex = taskTitleLayout.selectedIndex
        // The old tab must be looked up before selectedIndex changes. If the same tab is tapped
        // again, it is cleared and then set back to selected.
        var oldTabView = taskTitleLayout.getChildAt(oldIndex)
        (oldTabView as TaskTitleItemView).setSelectedState(false)
        taskTitleLayout.selectedIndex = position
        oldTabView = taskTitleLayout.getChildAt(taskTitleLayout.selectedIndex)
        (oldTabView as TaskTitleItemView).setSelectedState(true)
        // The action runs only after the highlight and index are updated.
        this.taskTitleLayout.action?.invoke(taskTitleLayout.createTaskCall(item))
    }
}

package com.welrolin.quba.task

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import mvp.BaseFragment
import mvp.BasePresent

/**
 * The row of task category tabs in the task center. Each tab is a TaskTitleItemView; choosing one
 * hands action the list fragment of that category.
 */
class TaskTitleLayoutView : LinearLayout {

    // Receives the list fragment of the chosen category.
    var action: ((BaseFragment<BasePresent>?) -> Unit)? = null

    var selectedIndex = 0

    private var categories: List<TaskCategoryItem> = emptyList()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = HORIZONTAL
    }

    /**
     * Rebuilds the tabs and selects the one selected before (the first when it is gone), so the
     * list below is loaded again.
     */
    fun bindData(taskTitle: TaskCategoryList) {
        removeAllViews()
        categories = taskTitle.taskCategoryList
        for ((index, item) in categories.withIndex()) {
            val itemView = TaskTitleItemView(context)
            itemView.bindItem(index, item)
            itemView.setSelectedState(false)
            itemView.setOnClickListener(TaskTitleClickListener(index, item, this))
            addView(itemView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        if (selectedIndex >= categories.size) {
            selectedIndex = 0
        }
        selectTab(selectedIndex)
    }

    fun selectTab(index: Int) {
        if (index in categories.indices) {
            getChildAt(index).performClick()
        }
    }

    // The list of one category.
    fun createTaskCall(item: TaskCategoryItem): BaseFragment<BasePresent>? {
        val fragment = TaskListFragment()
        fragment.task = item
        return fragment
    }
}

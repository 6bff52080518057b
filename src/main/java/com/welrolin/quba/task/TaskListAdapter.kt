package com.welrolin.quba.task

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolin.quba.R

/**
 * Rows of one task category: state 1 is a sub-category header (TaskDetailInfo, shown by
 * TaskDetailViewHolder), state 2 a task (TaskValueInfo, shown by TaskViewHolder).
 */
class TaskListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<TaskItem<*>> = mutableListOf()

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].state

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            TaskDetailViewHolder(inflater.inflate(R.layout.listitem_task_title, parent, false))
        } else {
            TaskViewHolder(inflater.inflate(R.layout.listitem_task_info, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val payload = items[position].payload
        if (holder is TaskDetailViewHolder && payload is TaskDetailInfo) {
            holder.bindTaskDetail(payload)
        } else if (holder is TaskViewHolder && payload is TaskValueInfo) {
            holder.bind(payload)
        }
    }
}

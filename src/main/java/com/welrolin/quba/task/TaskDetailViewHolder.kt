/*
 * A row in the task-detail list. Binding only writes taskCategoryDesc into the taskTitle view,
 * which is looked up again on each bind.
 */
package com.welrolin.quba.task

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welrolin.quba.R

class TaskDetailViewHolder(view: View) : RecyclerView.ViewHolder(view){

    fun bindTaskDetail(taskDetailInfo: TaskDetailInfo){
        itemView.findViewById<TextView>(R.id.taskTitle).text=taskDetailInfo.taskCategoryDesc
    }
}

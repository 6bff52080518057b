/*
 * Renders a seven-day sign strip by inflating view_task_seven_day and filling its contentLayout
 * with one SevenDayItemView per day. bindData can be called repeatedly, because it clears old
 * children before adding new ones. Each item receives its own day plus the following day's data,
 * and all items share an equal slice of the screen width.
 */
package com.welrolin.quba.task

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.luck.picture.lib.tools.ScreenUtils
import com.welrolin.quba.R

class TaskSevenDayView : FrameLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_task_seven_day, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_task_seven_day, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_task_seven_day, this)
    }

    fun bindData(taskInfoList: SevenDaySignTaskInfoList) {
        //进行内容清空
        findViewById<LinearLayout>(R.id.contentLayout).removeAllViews()
        val contentRoot = findViewById<LinearLayout>(R.id.contentLayout)
        val taskList = taskInfoList.mutableList
        // Integer division splits the width less 24dp across seven columns. For example, a 1080px
        // screen at density 3 gives (1080 - 72) / 7 = 144px per item, and the remainder is
        // dropped.
        val itemWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 24f)) / 7
        for ((index, item) in taskList.withIndex()) {
            val itemView = SevenDayItemView(context)
            //宽度调整
            itemView.onDayChanged(itemWidth)
            //赋值
            itemView.bindData(item, taskList.getOrNull(index + 1))
            contentRoot.addView(itemView, FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}

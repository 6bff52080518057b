/*
 * Callbacks through which response handlers hand parsed, possibly null, data to the task screen.
 */
package com.welrolin.quba.task

interface TaskDataListener {

    fun showUserInfo(userInfo: GoldBalance?)

    fun showTaskTitle(taskTitle: TaskCategoryList?)

    fun showSevenDay(sevenDay: SevenDaySignTaskInfoList?)

    fun showSeedStatus(seedStatus: BudletStatus?)
}

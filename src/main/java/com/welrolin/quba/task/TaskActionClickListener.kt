/*
 * Handles the action button of a circle task. A user whose circle status is "passer-by" only gets
 * a prompt to join the circle first.
 */
package com.welrolin.quba.task

import android.view.View
import com.welrolin.quba.activity.BaseActivity
import app.util.ToastUtil

internal class TaskActionClickListener(private val host: CircleTaskValueFragment, private val task: TaskValueInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        val info = host.circleInfo
        // When circleInfo is null, the membership check is skipped and the status branch still
        // runs.
        if (info != null) {
            if (info.userStatus == "passer-by") {
                ToastUtil.show2("请先加入圈子～")
                return
            }
        }
            // Status 0 checks in, shows a toast and refetches the task detail. Status 1 does
            // nothing. Status 2 claims the reward, shows a success dialog with the fixed value
            // "100" and refetches. Any other status does nothing.
            when (task.status) {
                0 -> host.callback?.finishTask(host.circleId) {
                    ToastUtil.show2("打卡成功～")
                    host.callback?.fetchTaskDetail(host.circleId)
                }
                1 -> {
                }
                2 -> host.callback?.claimReward(host.circleId) {
                    val dialog = TaskAssignSucceedDialog().setTitles("100", "领取成功")
                    dialog.showDialog(host.context as? BaseActivity)
                    host.callback?.fetchTaskDetail(host.circleId)
                }
            }

    }


}

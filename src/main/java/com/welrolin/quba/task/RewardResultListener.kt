package com.welrolin.quba.task

import com.welrolin.quba.activity.BaseActivity
import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import app.util.ToastUtil
import org.greenrobot.eventbus.EventBus

internal class RewardResultListener(private val holder: TaskViewHolder) : ObserverFactory.ResponseCallback {
    override fun onResult(event: RequestEvent?) {
        // On success shows the task's reward, then posts a TaskSucceedEvent so that the task
        // center reloads the balance and the lists.
        if (event!!.errCode == 0) {
            // A null task leaves the reward title null.
            val dialog = TaskAssignSucceedDialog().setTitles(TaskViewHolder.getTask(holder)?.taskReward, "领取成功")
            dialog.showDialog(holder.itemView.context as? BaseActivity)
            EventBus.getDefault().post(TaskSucceedEvent())
        } else {
            ToastUtil.show2(event.getErrMsg())
        }
    }

}

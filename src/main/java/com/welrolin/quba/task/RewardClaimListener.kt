package com.welrolin.quba.task

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.PreferenceUtils
import app.util.ToastUtil
import com.welrolin.quba.activity.BaseActivity

internal class RewardClaimListener(owner: TaskFragment) : ObserverFactory.ResponseCallback {

    private val owner: TaskFragment

    init {
        this.owner = owner
    }

    /**
     * On errCode 0, stores the current time as the new seed cycle start and shows the reward, then
     * reloads the seed status and the gold balance. Otherwise it shows the server message.
     */
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            PreferenceUtils.saveBulletValue(owner.getActivity(), System.currentTimeMillis())
            TaskAssignSucceedDialog()
                    .setTitles(owner.getSeedStatus()?.reward.toString(), "领取成功")
                    .showDialog(owner.context as? BaseActivity?)
            owner.presenter?.loadTaskList()
            owner.presenter?.loadSignInfo()
        } else {
            ToastUtil.show2(event.errMsg)
        }
    }
}

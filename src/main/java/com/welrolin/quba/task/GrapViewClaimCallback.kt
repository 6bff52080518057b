package com.welrolin.quba.task

import app.api.ObserverFactory
import app.api.EventBusHelper.RequestEvent
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.activity.BaseActivity
import org.greenrobot.eventbus.EventBus

internal class GrapViewClaimCallback(private val view: GrapView) :
    ObserverFactory.ResponseCallback {
    override fun onResult(e: RequestEvent) {
        view.isClickable = true
        if (e.errCode == 0) {
            // This triggers a task list reload, then asks the view to update its last reward time.
            EventBus.getDefault().post(EmptyTaskPlaceholderM())
            view.updateLastRewardTime()
            val reward = GsonUtils.fromJson(e.response.toString(), ResultResponse::class.java)

            TaskAssignSucceedDialog()
                .setTitles((reward?.changeAmount ?: "").toString(), "领取成功")
                .showDialog(view.context as? BaseActivity)
        } else {
            ToastUtil.show2(e.errMsg)
        }
    }

}

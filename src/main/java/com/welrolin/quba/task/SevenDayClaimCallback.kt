package com.welrolin.quba.task

import android.widget.TextView
import app.api.ObserverFactory
import app.api.EventBusHelper.RequestEvent
import app.util.ToastUtil
import com.welrolin.quba.R
import com.welrolin.quba.activity.BaseActivity
import org.greenrobot.eventbus.EventBus

internal class SevenDayClaimCallback(private val item: SevenDayItemView) :
    ObserverFactory.ResponseCallback {
    override fun onResult(e: RequestEvent) {
        // The title is re-enabled on success and on failure, undoing the disable in requestClaim.
        item.findViewById<TextView>(R.id.title).isClickable = true
        if (e.errCode == 0) {
            TaskAssignSucceedDialog()
                .setTitles(item.info?.reward.toString(), "领取成功")
                .showDialog(item.context as? BaseActivity)

            // This makes TaskListFragment reload so the list reflects the claim.
            EventBus.getDefault().post(EmptyTaskPlaceholderM())
        } else {
            ToastUtil.show2(e.errMsg)
        }
    }

}

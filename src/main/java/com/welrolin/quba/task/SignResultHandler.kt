/*
 * Handles the sign-in request's reply. On error code 0 it posts an EmptyTaskPlaceholderM event,
 * marks the view as signed and shows a reward dialog; any other code shows the server's message as
 * a toast.
 */
package com.welrolin.quba.task

import android.widget.TextView
import com.welrolin.quba.R
import app.api.ObserverFactory.ResponseCallback
import app.api.EventBusHelper.RequestEvent
import app.util.ToastUtil
import com.welrolin.quba.activity.BaseActivity
import org.greenrobot.eventbus.EventBus

internal class SignResultHandler(private val signView: SignView) : ResponseCallback {
    override fun onResult(event: RequestEvent) {
        // Re-enabled on both outcomes, so a failed sign-in can be tapped again.
        signView.isClickable = true
        if (event.errCode == 0) {
            EventBus.getDefault().post(EmptyTaskPlaceholderM())
            val signTextView = signView.findViewById<TextView>(R.id.signText)
            signTextView.text = "已签到"
            val taskAssignSucceedDialog = TaskAssignSucceedDialog()
            val signInfo = SignView.getSignInfo(signView)
            // For example, a reward of 5 shows "5" above "领取成功". If the view's context is not a
            // BaseActivity, the cast gives null and showDialog returns without showing anything.
            taskAssignSucceedDialog.setTitles(signInfo?.reward.toString(), "领取成功")
                    .showDialog(signView.context as? BaseActivity)
        } else {
            ToastUtil.show2(event.errMsg)
        }
    }
}

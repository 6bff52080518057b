/*
 * Handles the leader application reply: it re-enables submitting and shows errMsg for a non-zero
 * errCode; otherwise it shows a success toast and closes the activity.
 */
package com.welrolin.quba.group

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil

internal class SubmitLeaderCallback(private val owner: SubmitApplyClickListener):
        ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        owner.activity.also {
            // Reset first so that a failed request can be retried.
            it.submitEnabled = true

            if (event.errCode != 0) {
                ToastUtil.show2(event.errMsg)
                return
            }

            ToastUtil.show2("你已提交盟主申请，敬请期待～")
            it.finish()
        }
    }
}

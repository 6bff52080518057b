/*
 * Handles the join request's result: errCode 0 marks the activity's circle as joined with member
 * status, announces it over EventBus, redraws the bottom bar, shows a toast and opens the leader
 * application screen; any other code only shows a failure toast.
 */
package com.welrolin.quba.group.info

import app.api.EventBusHelper
import app.api.StepCounter
import app.api.ObserverFactory
import app.util.ToastUtil
import com.welrolin.quba.group.ApplyCircleLeaderActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

internal class JoinResultCallback(private val parent: JoinCircleAction) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {

        if (event.errCode == 0) {

            parent.owner.activity.circleDetail?.isInGroup = true
            parent.owner.activity.circleDetail?.userStatus = "member"

            // Announce the joined circle and refresh the bottom bar
            try {

                val joinObject = JSONObject()
                joinObject.put("circle_id", parent.owner.activity.circleDetail?.id ?: 0L)
                EventBus.getDefault().post(EventBusHelper.RequestEvent(StepCounter.JOIN_CIRCLE, 1, "", joinObject))

                // Redrawn so the bar shows the member prompt; an exception from building or
                // posting the event skips this redraw, but the toast and launch below still run.
                parent.owner.activity.initBottomLayout()

            } catch (ignore: Exception) {



            }

            ToastUtil.showToast("加入成功")

            // The circle passed here may be null if the activity had none.
            ApplyCircleLeaderActivity.LAUNCHER.start(parent.owner.activity, parent.owner.activity.circleDetail)

        } else {

            ToastUtil.showToast("加入失败")

        }
    }

}

/*
 * Handles the server reply to a join-circle request from the circle detail screen. On success it
 * marks the user as a member and raises the local member count. It then rewrites the member and
 * post summary, hides the join button, reloads task info for the circle and posts a JOIN_CIRCLE
 * step event. On failure it restores the join button. Either way the server's message is shown as
 * a toast.
 */
package com.welrolin.quba.activity;

import android.view.View;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.util.AppUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleInfo;

import org.json.JSONObject;

class CircleJoinCallback implements ObserverFactory.ResponseCallback {
    final CircleDetailActivity activity;

    CircleJoinCallback(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent response) {
        if (response.getErrCode() == 0) {
            activity.circleInfo.setInGroup(true);
            CircleInfo info = activity.circleInfo;
            // The count is raised locally instead of refetched, so a circle showing 12 members
            // shows 13 in the summary line below.
            info.setMemberCount(info.getMemberCount() + 1);
            activity.circleDetail.setText("成员 " + activity.circleInfo.getMemberCount() + " · 发帖 " + activity.circleInfo.getPostCount());
            activity.clockIn.setVisibility(View.GONE);
            activity.taskPresenter.loadTaskInfo(activity.circleInfo.getId());
            // A failure building or posting the JOIN_CIRCLE event is ignored, so it cannot undo the UI
            // updates above.
            try {
                JSONObject customParam = new JSONObject();
                customParam.put("circle_id", activity.circleInfo.getId());
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.JOIN_CIRCLE, 1, "", customParam));
            } catch (Exception e) {
            }
        } else {
            // Puts the button back to its join label and enabled state so the user can try again.
            activity.clockIn.setText(R.string.join);
            activity.clockIn.setEnabled(true);
        }
        AppUtils.showToastText(activity, response.getErrMsg());
    }
}

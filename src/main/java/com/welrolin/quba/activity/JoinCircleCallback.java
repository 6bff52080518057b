/*
 * Dialog action that, when confirmed, asks the server to quit the circle in activity.circleInfo.
 * On success it moves the activity's state and views to the not-joined state. The request runs on
 * an io thread and the callback on the main thread, which the view updates need.
 */
package com.welrolin.quba.activity;

import android.view.View;
import android.widget.Toast;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.dialog.DialogAction;

import com.welrolin.quba.R;
import com.welrolin.quba.view.dialog.ActionPanelDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

class JoinCircleCallback implements DialogAction {
    final CircleDetailActivity activity;
    final ActionPanelDialog dialog;

    JoinCircleCallback(CircleDetailActivity activity, ActionPanelDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAction() {
        ApiServices.getGroupApi().quitGroup(activity.circleInfo.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverFactory(response -> {
            if (response.getErrCode() == 0) {
                dialog.dismiss();
                // Local state is updated to match the server, so the button and counts are right
                // without a reload. For example, 10 members becomes 9, and the detail line reads
                // "成员 9 · 发帖 " followed by the post count.
                activity.circleInfo.setInGroup(false);
                activity.clockIn.setText(R.string.join);
                activity.clockIn.setEnabled(true);
                activity.clockIn.setVisibility(View.VISIBLE);
                activity.circleInfo.setMemberCount(activity.circleInfo.getMemberCount() - 1);
                activity.circleDetail.setText("成员 " + activity.circleInfo.getMemberCount()
                        + " · 发帖 " + activity.circleInfo.getPostCount());
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("circle_id", activity.circleInfo.getId());
                    // Posts an EventBus RequestEvent with JOIN_CIRCLE, 2 and the circle id. A
                    // failure while building the JSON is swallowed, so the UI update above still
                    // stands.
                    org.greenrobot.eventbus.EventBus.getDefault()
                            .post(new EventBusHelper.RequestEvent(StepCounter.JOIN_CIRCLE, 2,
                                    "", jsonObject));
                } catch (Exception ignored) {
                }
            }
            // Shown on success and failure alike, with whatever message the server sent.
            Toast.makeText(activity, response.getErrMsg(), Toast.LENGTH_LONG).show();
        }).createObserver());
    }
}

package com.welrolin.quba.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.dialog.ConfirmDialog;
import app.user.UserSession;
import app.util.AppUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.view.common.SharePanel;
import com.welrolin.quba.view.dialog.ActionPanelDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The clicks of a circle's page: back, the more panel (share, copy the link, quit the circle),
 * join (group/join, CircleJoinCallback) and the member's daily check-in (group/clock_in, then
 * CheckInDoneTask). Joining and checking in need a login.
 */
class CircleDetailClickListener implements View.OnClickListener {
    final CircleDetailActivity circleDetailActivity;

    CircleDetailClickListener(CircleDetailActivity circleDetailActivity) {
        this.circleDetailActivity = circleDetailActivity;
    }

    @Override
    public void onClick(View v) {
        CircleDetailActivity activity = circleDetailActivity;
        int id = v.getId();
        if (id == R.id.toolbarBack) {
            activity.finish();
        } else if (id == R.id.toolbarDetail) {
            showMorePanel();
        } else if (!UserSession.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (id == R.id.clockIn) {
            activity.clockIn.setEnabled(false);
            ApiServices.getGroupApi().joinGroup(activity.circleInfo.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(new CircleJoinCallback(activity)).createObserver());
        } else if (id == R.id.rightBtn) {
            ApiServices.getGroupApi().clockIn(activity.circleInfo.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(event -> {
                        if (event.isSuccess()) {
                            new CheckInDoneTask(this).invoke();
                        } else {
                            AppUtils.showToastText(activity, event.getErrMsg());
                        }
                    }).createObserver());
        }
    }

    void showMorePanel() {
        CircleDetailActivity activity = circleDetailActivity;
        ActionPanelDialog dialog = new ActionPanelDialog(activity);
        View panel = LayoutInflater.from(activity).inflate(R.layout.dialog_circle_action_panel, null);
        String url = String.format("http://request.app.example/share/group_share?groupId=%s", activity.circleInfo.getId());
        SharePanel sharePanel = panel.findViewById(R.id.share_panel);
        sharePanel.setShareData(activity, dialog, url, activity.circleInfo.getName(), activity.circleInfo.getDescription(), activity.circleInfo.getAvatarUrl());
        panel.findViewById(R.id.copy).setOnClickListener(view -> {
            AppUtils.copyToClipboard(activity, url);
            dialog.dismiss();
        });
        View quit = panel.findViewById(R.id.tv_quit);
        quit.setVisibility(activity.circleInfo.isInGroup() ? View.VISIBLE : View.GONE);
        quit.setOnClickListener(view -> new ConfirmDialog(activity, R.string.confirm_quit_circle,
                new JoinCircleCallback(activity, dialog)).show());
        panel.findViewById(R.id.btn_quit).setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(panel);
        dialog.show();
    }
}

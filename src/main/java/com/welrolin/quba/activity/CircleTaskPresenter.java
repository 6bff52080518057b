package com.welrolin.quba.activity;

import android.view.View;

import app.api.ApiServices;
import app.api.ObserverFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The circle's daily check-in state (group/clock_info) for the member's check-in button on
 * CircleDetailActivity: shown to members only, and shown as done (CheckInDoneTask) once the
 * member has checked in today ("clocked" true in the reply).
 */
class CircleTaskPresenter {
    final CircleDetailActivity activity;

    CircleTaskPresenter(CircleDetailActivity activity) {
        this.activity = activity;
    }

    void loadTaskInfo(long circleId) {
        ApiServices.getGroupApi().getClockInfo(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (!event.isSuccess() || activity.isFinishing()) {
                        return;
                    }
                    activity.rightBtn.setVisibility(View.VISIBLE);
                    if (event.getResponse() != null && event.getResponse().optBoolean("clocked")) {
                        new CheckInDoneTask(activity.clickListener).invoke();
                    }
                }).createObserver());
    }
}

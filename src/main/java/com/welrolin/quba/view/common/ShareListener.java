/*
 * Receives share outcomes for a SharePanel. After a successful share it may send up to two
 * requests, each subscribed on an IO thread and observed on the main thread: a post-share report
 * and a task update. On error it shows the throwable's message as a toast and logs it; start and
 * cancel are ignored.
 */
package com.welrolin.quba.view.common;

import android.util.Log;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.AppUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class ShareListener implements UMShareListener {

    final SharePanel panel;

    ShareListener(SharePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {

        // Report a shared post and complete the daily share task when they apply.
        if (panel.url != null && panel.url.contains("post")) {
            // This runs only when the panel's url contains "post". shareId must be set on the
            // panel before sharing, or the report carries the long default 0.
            ApiServices.getPostApi().sharePost(panel.shareId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(new PostShareCallback(this)).createObserver());
        }
        // The task update is sent only when the panel title contains this fixed text; the task key
        // and value are passed unchanged.
        if (panel.title != null && panel.title.contains("金萌芽")) {
            ApiServices.getTaskApi().updateTaskInfo("dailyTask_sub_dayTask_8", "reach")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(new TaskShareCallback(this)).createObserver());
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        AppUtils.showToastText(panel.context, throwable.getMessage());
        Log.e("QB-SharePanel", "onError", throwable);

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}

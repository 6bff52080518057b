package com.welrolin.quba.activity;

import android.view.View;

import app.util.PreferenceUtil;

import f.a.f.g_2;

class PostHideConsumer implements g_2<Long> {
    final PostDetailActivity activity;

    PostHideConsumer(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        if (activity.tipCloseView != null) {
            PreferenceUtil.putString2(activity.tipKeyPrefix + activity.postId, activity.postId);
            activity.tipLayout.setVisibility(View.GONE);
        }
    }
}

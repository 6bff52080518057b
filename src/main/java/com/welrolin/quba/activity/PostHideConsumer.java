/*
 * Hides PostDetailActivity's tip layout, but only while tipCloseView is set, and stores the post
 * id in preferences under a key built from tipKeyPrefix and that id. The Long argument is ignored.
 */
package com.welrolin.quba.activity;

import android.view.View;

import app.util.PreferenceUtil;

import io.reactivex.functions.Consumer;

class PostHideConsumer implements Consumer<Long> {
    final PostDetailActivity activity;

    PostHideConsumer(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        if (activity.tipCloseView != null) {
            PreferenceUtil.putLong2(activity.tipKeyPrefix + activity.postId, activity.postId);
            activity.tipLayout.setVisibility(View.GONE);
        }
    }
}

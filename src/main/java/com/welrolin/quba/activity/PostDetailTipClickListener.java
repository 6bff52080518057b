package com.welrolin.quba.activity;

import android.view.View;

import app.util.PreferenceUtil;

/**
 * Closing the reward tip by hand does what the timer (PostHideConsumer) does: the tip is marked
 * seen for this post and hidden.
 */
class PostDetailTipClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailTipClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtil.putLong2(activity.tipKeyPrefix + activity.postId, activity.postId);
        activity.tipLayout.setVisibility(View.GONE);
    }
}

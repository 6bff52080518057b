package com.welrolin.quba.activity;

import com.welrolin.quba.topic.detail.DoneCallback;

/**
 * The read award was reached: the tip that invites the reader to it has done its job, so it is
 * marked seen and hidden, as closing it by hand does.
 */
class PostDetailTopicCallback implements DoneCallback {
    final PostDetailActivity activity;

    PostDetailTopicCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        new PostDetailTipClickListener(activity).onClick(activity.tipLayout);
    }
}

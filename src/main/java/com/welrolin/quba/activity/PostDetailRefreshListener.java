package com.welrolin.quba.activity;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh on a post: loads the post again; loadPostDetail closes the header when it is
 * back.
 */
class PostDetailRefreshListener implements OnRefreshListener {
    final PostDetailActivity activity;

    PostDetailRefreshListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.loadPostDetail(activity.postId);
    }
}

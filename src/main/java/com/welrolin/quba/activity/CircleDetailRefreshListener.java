package com.welrolin.quba.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import app.circle.fragment.LoadMoreFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class CircleDetailRefreshListener implements OnRefreshListener {
    final CircleDetailActivity activity;

    CircleDetailRefreshListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-to-refresh reloads only the fragment on the current page, and only if it is a
     * LoadMoreFragment. finishRefresh(1000) runs either way.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Fragment fragment = (Fragment) activity.fragments.get(activity.viewPager.getCurrentItem());
        if (fragment instanceof LoadMoreFragment) {
            ((LoadMoreFragment) fragment).refresh();
        }
        refreshLayout.finishRefresh(1000);
    }
}

package com.welrolin.quba.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import app.circle.fragment.LoadMoreFragment;

import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.g.d_2;

class CircleDetailRefreshListener implements d_2 {
    final CircleDetailActivity activity;

    CircleDetailRefreshListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-to-refresh reloads only the fragment on the current page, and only if it is a
     * LoadMoreFragment. c(1000) runs either way.
     */
    @Override
    public void a(@NonNull j_2 refreshLayout) {
        Fragment fragment = (Fragment) activity.fragments.get(activity.viewPager.getCurrentItem());
        if (fragment instanceof LoadMoreFragment) {
            ((LoadMoreFragment) fragment).refresh();
        }
        refreshLayout.c(1000);
    }
}

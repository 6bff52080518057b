package com.welrolin.quba.activity;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh on the home page: reloads the post page that is showing, then closes the header.
 */
class HomePageRefreshListener implements OnRefreshListener {
    final HomePageActivity activity;

    HomePageRefreshListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.fragments.get(activity.viewPager.getCurrentItem()).refresh();
        refreshLayout.finishRefresh();
    }
}

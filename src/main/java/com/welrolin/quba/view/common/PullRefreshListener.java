/*
 * Handles the pull-down refresh gesture of a RefreshLayout. The header text changes as the pull
 * crosses the trigger point, and on release the callback's onRefresh runs.
 */
package com.welrolin.quba.view.common;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;

class PullRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {

    final RefreshLayout layout;

    PullRefreshListener(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        if (layout.callback != null) {
            layout.headerLabel.setText(R.string.loading);
            layout.callback.onRefresh();
        } else {
            // With no callback nothing would ever end this refresh, so the refresh indicator is
            // closed here at once.
            layout.setRefreshing(false);
        }
    }

    @Override
    public void onPullDistance(int i) {

    }

    @Override
    public void onPullEnable(boolean canPull) {
        if (canPull) {
            layout.headerLabel.setText(R.string.release_to_refresh);
        } else {
            layout.headerLabel.setText(R.string.pull_to_refresh);
        }
    }
}

package app.circle.tab;

import com.welrolin.quba.view.common.RefreshLayout;

/**
 * Refresh resets `page` to 1 so bindMyCircles replaces the list. Load-more keeps the page that
 * bindMyCircles advanced after the last non-empty batch.
 */
class CircleRefreshCallback implements RefreshLayout.RefreshCallback {

    final MyCircleFragment host;

    CircleRefreshCallback(MyCircleFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onRefresh() {
        host.page = 1;
        host.loadRecentVisit();
        host.loadMyCircles();
    }

    @Override
    public void onLoadMore() {
        host.loadMyCircles();
    }
}

package app.circle.tab;

import com.welrolin.quba.view.common.RefreshLayout;

/**
 * Pull-to-refresh and load-more of CircleListFragment (owner) or of MyCircleFragment (host); each
 * instance serves the fragment it was built with.
 */
class CircleRefreshCallback implements RefreshLayout.RefreshCallback
{
    final CircleListFragment owner;

    final MyCircleFragment host;

    CircleRefreshCallback(CircleListFragment owner) {
        this.owner = owner;
        this.host = null;
    }

    CircleRefreshCallback(MyCircleFragment fragment) {
        this.owner = null;
        this.host = fragment;
    }

    @Override
    public void onRefresh()
    {
        if (host != null) {
            // Refresh resets `page` to 1 so bindMyCircles replaces the list.
            host.page = 1;
            host.loadRecentVisit();
            host.loadMyCircles();
            return;
        }
        // Refresh restarts at page 1, which makes loadCircles clear circles. Load-more continues
        // from the current pageNumber.
        owner.pageNumber = 1;
        owner.loadCircles();
    }

    @Override
    public void onLoadMore()
    {
        if (host != null) {
            // Load-more keeps the page that bindMyCircles advanced after the last non-empty batch.
            host.loadMyCircles();
            return;
        }
        owner.loadCircles();
    }
}

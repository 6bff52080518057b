package app.circle.tab;

import com.welrolin.quba.view.common.RefreshLayout;

class CircleRefreshCallback implements RefreshLayout.RefreshCallback
{
    final CircleListFragment owner;

    CircleRefreshCallback(CircleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh()
    {
        // Refresh restarts at page 1, which makes loadCircles clear circles. Load-more continues
        // from the current pageNumber.
        owner.pageNumber = 1;
        owner.loadCircles();
    }

    @Override
    public void onLoadMore()
    {
        owner.loadCircles();
    }
}

/*
 * Pull-to-refresh reloads from page 1. Load-more fetches pageIndex, the next page not yet loaded.
 */
package app.district;

import com.welrolin.quba.view.common.RefreshLayout;

class TopicRefreshCallback implements RefreshLayout.RefreshCallback {
    final TopicFragment fragment;
    TopicRefreshCallback(TopicFragment fragment){this.fragment = fragment;}
    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.loadTopics();
    }

    @Override
    public void onLoadMore() {
        fragment.loadTopics();
    }
}

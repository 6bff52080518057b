/*
 * Links the collection screen's refresh layout to its paging: a pull refresh resets page to 1
 * before reloadPosts, while load-more calls reloadPosts with the current page.
 */
package com.welrolin.quba.activity;

import com.welrolin.quba.view.common.RefreshLayout;

class MyCollectionRefreshListener implements RefreshLayout.RefreshCallback {
    final MyCollectionAndHistoryActivity activity;

    MyCollectionRefreshListener(MyCollectionAndHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.reloadPosts();
    }

    @Override
    public void onLoadMore() {
        activity.reloadPosts();
    }
}

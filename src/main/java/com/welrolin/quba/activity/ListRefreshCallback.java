/*
 * Connects RefreshLayout gestures to BaseListActivity: pull-to-refresh resets pageIndex to 1
 * before calling loadData, while load-more calls loadData and leaves pageIndex unchanged.
 */
package com.welrolin.quba.activity;

import com.welrolin.quba.view.common.RefreshLayout;

class ListRefreshCallback implements RefreshLayout.RefreshCallback {
    final BaseListActivity listActivity;

    ListRefreshCallback(BaseListActivity listActivity){
        this.listActivity = listActivity;
    }

    @Override
    public void onRefresh() {
        listActivity.pageIndex = 1;
        listActivity.loadData();
    }

    @Override
    public void onLoadMore() {
        listActivity.loadData();
    }
}

/*
 * Asks LocationPickerActivity for its next POI search page whenever the list's scroll state
 * changes while the last row is visible and the activity's hasMore flag is set.
 */
package com.welrolin.quba.activity;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    // 为ListView添加滚动监听器，实现加载功能
    final LocationPickerActivity activity;

    LoadMoreScrollListener(LocationPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() - 1 is the last position; with 20 rows, row 19 must be on screen.
        if (activity.hasMore && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.startPoiSearch();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

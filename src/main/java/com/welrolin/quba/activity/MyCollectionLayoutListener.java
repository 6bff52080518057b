/*
 * One-shot layout listener: on the post list's first global layout it unregisters itself, then
 * turns on the refresh layout's refreshing state.
 */
package com.welrolin.quba.activity;

import android.view.ViewTreeObserver;

class MyCollectionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyCollectionAndHistoryActivity activity;

    MyCollectionLayoutListener(MyCollectionAndHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes later layout passes leave the refreshing state alone.
        activity.postList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.refreshLayout.setRefreshing(true);
    }
}

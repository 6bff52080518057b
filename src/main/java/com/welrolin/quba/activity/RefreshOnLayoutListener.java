package com.welrolin.quba.activity;

import android.view.ViewTreeObserver;

/**
 * Starts the refresh spinner after the list's first layout. It unregisters first so later layouts
 * don't trigger it again.
 */
class RefreshOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseListActivity listActivity;

    RefreshOnLayoutListener(BaseListActivity listActivity){
        this.listActivity = listActivity;
    }

    @Override
    public void onGlobalLayout() {
        listActivity.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listActivity.refreshLayout.setRefreshing(true);
    }
}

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
        // Only while the first page is still on its way: once rows are in, nothing would stop it.
        if (listActivity.adapter.getItemCount() == 0) {
            listActivity.refreshLayout.setRefreshing(true);
        }
    }
}

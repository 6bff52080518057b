/*
 * Handles the push-up load-more gesture of a RefreshLayout. It swaps the footer text as the pull
 * crosses the release point. On release it starts a load through the layout's callback, or closes
 * the footer at once when no callback is set.
 */
package com.welrolin.quba.view.common;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;

class LoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {

    final RefreshLayout layout;

    LoadMoreListener(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadMore() {
        if (layout.callback != null) {
            layout.footerLabel.setText(R.string.loading);
            // Setting loadingMore tells finishLoading that a load-more is open and must be closed
            // with setLoadMore(false).
            layout.loadingMore = true;
            layout.callback.onLoadMore();
        } else {
            layout.setLoadMore(false);
        }
    }

    @Override
    public void onPushEnable(boolean canLoadMore) {

        if (canLoadMore) {
            layout.footerLabel.setText(R.string.release_to_load_more);

        } else {
            layout.footerLabel.setText(R.string.push_to_load_more);
        }
    }

    @Override
    public void onPushDistance(int i) {

    }
}

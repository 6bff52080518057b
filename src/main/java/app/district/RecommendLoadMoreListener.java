/*
 * Forwards the layout's push-to-load gesture to the fragment. It sets loadingMore so the reply
 * ends the footer state, then loads the next recommend page.
 */
package app.district;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;

class RecommendLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    final RecommendFragment fragment;
    RecommendLoadMoreListener(RecommendFragment fragment){this.fragment = fragment;}
    @Override
    public void onLoadMore() {
        fragment.loadingMore = true;
        fragment.loadMoreFeeds();
    }

    @Override
    public void onPushEnable(boolean enable) {

    }

    @Override
    public void onPushDistance(int distance) {

    }
}

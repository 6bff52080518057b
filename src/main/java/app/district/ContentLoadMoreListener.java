/*
 * Passes push-to-load-more to DistrictContentFragment. It flags the fragment as loading more, so
 * the posts response closes the footer, and then loads the current page, which earlier successful
 * responses have already advanced.
 */
package app.district;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;

class ContentLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    final DistrictContentFragment owner;

    ContentLoadMoreListener(DistrictContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPushDistance(int i) {

    }

    @Override
    public void onPushEnable(boolean b) {

    }

    @Override
    public void onLoadMore() {
        owner.loadingMore = true;
        owner.loadPosts();
    }
}

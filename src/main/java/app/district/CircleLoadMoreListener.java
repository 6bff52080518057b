/*
 * Passes the swipe layout's push-to-load-more gesture to FollowFragment, which requests posts in
 * the "up" direction only when a user is signed in.
 */
package app.district;

import app.user.UserSession;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;

class CircleLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    final FollowFragment owner;

    CircleLoadMoreListener(FollowFragment fragment) {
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
        if (UserSession.getInstance().isLoggedIn()) {
            owner.loadingMore = true;
            owner.loadPosts("up");
        } else {
            // With no signed-in user, the footer closes at once, because no request is made that
            // could close it later.
            owner.refreshLayout.setLoadMore(false);
        }
    }
}

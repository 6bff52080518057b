/*
 * Passes the swipe layout's pull-to-refresh gesture to FollowFragment and keeps the header label
 * in step with the pull. Recommended users reload on every refresh, but posts reload in the "down"
 * direction only for a signed-in user.
 */
package app.district;

import app.user.UserSession;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;

class CircleRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
    final FollowFragment owner;

    CircleRefreshListener(FollowFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadRecommendUsers();
        if (UserSession.getInstance().isLoggedIn()) {
            owner.loadLabel.setText(R.string.loading);
            owner.loadPosts("down");
        }
    }

    @Override
    public void onPullDistance(int i) {

    }

    @Override
    public void onPullEnable(boolean b) {
        // b is true once the pull has gone far enough that releasing will trigger onRefresh.
        if (b) {
            owner.loadLabel.setText(R.string.release_to_refresh);
        } else {
            owner.loadLabel.setText(R.string.pull_to_refresh);
        }
    }
}

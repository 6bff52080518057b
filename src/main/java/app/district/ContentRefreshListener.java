/*
 * Passes pull-to-refresh to DistrictContentFragment. It reloads circles, then resets page to 1 so
 * that loadPosts clears the list and replaces any request in flight. It also swaps the header
 * label text as the pull passes the release point.
 */
package app.district;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;

class ContentRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
    final DistrictContentFragment owner;

    ContentRefreshListener(DistrictContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadCircles();
        owner.page = 1;
        owner.loadLabel.setText(R.string.loading);
        owner.loadPosts();
    }

    @Override
    public void onPullDistance(int i) {

    }

    @Override
    public void onPullEnable(boolean b) {
        if (b) {
            owner.loadLabel.setText(R.string.release_to_refresh);
        } else {
            owner.loadLabel.setText(R.string.pull_to_refresh);
        }
    }
}

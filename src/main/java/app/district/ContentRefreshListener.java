package app.district;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;

class ContentRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
    final DistrictContentFragment owner;

    ContentRefreshListener(DistrictContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void a() {
        owner.loadCircles();
        // Set before loadPosts so it clears the list and refetches from page 1.
        owner.page = 1;
        owner.loadLabel.setText(R.string.loading);
        owner.loadPosts();
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void a(boolean b) {
        // True shows the release prompt, false the pull prompt.
        if (b) {
            owner.loadLabel.setText(R.string.release_to_refresh);
        } else {
            owner.loadLabel.setText(R.string.pull_to_refresh);
        }
    }
}

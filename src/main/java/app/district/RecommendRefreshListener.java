/*
 * Pull-to-refresh listener for RecommendFragment: it resets paging, reloads both feeds and keeps
 * the header label in step with the pull.
 */
package app.district;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;

class RecommendRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
    final RecommendFragment owner;

    RecommendRefreshListener(RecommendFragment f) {
        owner = f;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes loadMoreFeeds start again from the first page.
        owner.pageIndex = 1;
        owner.loadLabel.setText(R.string.loading);
        owner.loadChosenFeeds();
        owner.loadMoreFeeds();
    }

    @Override
    public void onPullEnable(boolean b) {
        // true means the pull is far enough to trigger a refresh on release, so the label prompts
        // to let go.
        if (b) {
            owner.loadLabel.setText(R.string.release_to_refresh);
        } else {
            owner.loadLabel.setText(R.string.pull_to_refresh);
        }
    }

    @Override
    public void onPullDistance(int i) {

    }
}

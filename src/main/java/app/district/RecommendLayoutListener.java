/*
 * Waits for the first layout of RecommendFragment's scroll content, then starts its initial loads
 * with the refresh spinner showing.
 */
package app.district;

import android.view.ViewTreeObserver;

import com.welrolin.quba.R;

class RecommendLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecommendFragment owner;

    RecommendLayoutListener(RecommendFragment f) {
        owner = f;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the loads run only on the first layout pass.
        owner.contentScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.loadChosenFeeds();
        owner.swipeRefresh.setRefreshing(true);
        owner.loadLabel.setText(R.string.loading);
        owner.loadMoreFeeds();
    }
}

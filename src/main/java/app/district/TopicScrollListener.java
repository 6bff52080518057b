/*
 * Hides or shows the topic search bar from summed RecyclerView scroll, once the total reaches 150
 * px in either direction and the animator exists and is idle.
 */
package app.district;

import android.support.v7.widget.RecyclerView;

class TopicScrollListener extends RecyclerView.OnScrollListener {
    final TopicFragment fragment;

    TopicScrollListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.scrollDistance += dy;
        if (fragment.slideAnimator != null && !fragment.slideAnimator.isRunning() && Math.abs(fragment.scrollDistance) >= 150) {
            // A slide starts only from a fully shown or fully hidden bar. Example: dy 80 twice
            // sums to 160 downward and hides a shown bar. The sum then resets to 0 even if no
            // slide started.
            if (fragment.scrollDistance > 0 && fragment.searchLayoutParams.topMargin == 0) {
                fragment.slideDirection = TopicFragment.DIRECTION_HIDE;
                fragment.slideAnimator.start();
            } else if (fragment.scrollDistance < 0 && fragment.searchLayoutParams.topMargin == -fragment.searchPart.getHeight()) {
                fragment.slideDirection = TopicFragment.DIRECTION_SHOW;
                fragment.slideAnimator.start();
            }
            fragment.scrollDistance = 0;
        }
    }
}

/*
 * Does for FollowFragment what HeaderLayoutListener does for DistrictContentFragment. After the
 * search bar's first layout, it removes itself, keeps the bar's layout params and builds a 300 ms
 * linear animator from 0 to the bar's height. Each frame sets the bar's top margin according to
 * the fragment's targetState.
 */
package app.district;

import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FollowFragment owner;

    OverlayLayoutListener(FollowFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        owner.searchPart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.searchLayoutParams = (RelativeLayout.LayoutParams) owner.searchPart.getLayoutParams();
        owner.animator = ValueAnimator.ofInt(0, owner.searchPart.getHeight());
        owner.animator.setDuration(300);
        owner.animator.setInterpolator(new LinearInterpolator());
        owner.animator.addUpdateListener(animation -> {
            int top = (int) animation.getAnimatedValue();
            // 1: the search bar slides back into view
            if (owner.targetState == 1) {
                // Example with a 120-pixel bar: an animated value of 30 gives topMargin -90 when
                // targetState is 1, sliding from -120 to 0 over the run. Otherwise it gives -30,
                // sliding from 0 to -120.
                owner.searchLayoutParams.topMargin = top - owner.searchPart.getHeight();
            } else {
                owner.searchLayoutParams.topMargin = -top;
            }
            owner.searchPart.setLayoutParams(owner.searchLayoutParams);
        });
    }
}

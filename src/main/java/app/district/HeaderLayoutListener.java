/*
 * Runs once, after the first layout of DistrictContentFragment's search bar, when its height is
 * known. It stores the bar's layout params and builds a 300 ms linear animator from 0 to that
 * height, whose frames SlideAnimatorListener turns into top margins.
 */
package app.district;

import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DistrictContentFragment owner;

    HeaderLayoutListener(DistrictContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not rebuild the animator.
        owner.searchPart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.overlayParams = (RelativeLayout.LayoutParams) owner.searchPart.getLayoutParams();
        owner.slideAnimator = ValueAnimator.ofInt(0, owner.searchPart.getHeight());
        owner.slideAnimator.setDuration(300);
        owner.slideAnimator.setInterpolator(new LinearInterpolator());
        owner.slideAnimator.addUpdateListener(new SlideAnimatorListener(this));
    }
}

/*
 * Turns each frame of DistrictContentFragment's slide animator into a top margin for the search
 * bar, reaching the fragment through the HeaderLayoutListener that created it.
 */
package app.district;

import android.animation.ValueAnimator;

class SlideAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final HeaderLayoutListener owner;

    SlideAnimatorListener(HeaderLayoutListener listener) {
        owner = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int top = (int) valueAnimator.getAnimatedValue();
        // 1: the search bar slides back into view
        if (owner.owner.slideDirection == 1) {
            // With a 120-pixel bar, a value of 30 gives -90 when showing and -30 when hiding. The
            // run ends at 0 or -120, the two states the scroll listener checks.
            owner.owner.overlayParams.topMargin = top - owner.owner.searchPart.getHeight();
        } else {
            owner.owner.overlayParams.topMargin = -top;
        }
        owner.owner.searchPart.setLayoutParams(owner.owner.overlayParams);
    }
}

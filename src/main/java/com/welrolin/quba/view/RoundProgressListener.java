/*
 * Animator callback that drives a RoundProgressBar: each frame stores the angle on the bar,
 * reports it as a percentage to the bar's progressListener if one is set, and redraws.
 */
package com.welrolin.quba.view;

import android.animation.ValueAnimator;

class RoundProgressListener implements ValueAnimator.AnimatorUpdateListener {

    final RoundProgressBar bar;

    RoundProgressListener(RoundProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast unboxes an Integer, so the animator must produce int values, as ofInt does;
        // float values would throw here.
        bar.progressAngle = (int) animation.getAnimatedValue();
        // E.g. 180 degrees reports 50; the int cast truncates, so 179 reports 49.
        if (bar.progressListener != null) {
            // angle in degrees converted to percent
            bar.progressListener.onProgress((int) (bar.progressAngle / 3.6));
        }
        // Invalidating here makes the bar redraw with the new angle on each frame.
        bar.invalidate();
    }
}

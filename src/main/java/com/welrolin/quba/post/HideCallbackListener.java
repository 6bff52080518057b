package com.welrolin.quba.post;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * This listener is attached when the panel is hidden and the callback gets notified.
 */
class HideCallbackListener extends AnimatorListenerAdapter {

    final InputPanel owner;

    HideCallbackListener(InputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Unlike HideAnimatorListener, this does not open the keyboard, so only the layout is
        // frozen.
        owner.prepareLayout();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.panel.setVisibility(View.GONE);
        owner.restoreWeight();
        // NOTHING is reported only after the panel is gone and the weight is restored, meaning
        // neither keyboard nor panel is showing.
        if (owner.listener != null) owner.listener.onEvent(PanelEvent.NOTHING);
    }

}

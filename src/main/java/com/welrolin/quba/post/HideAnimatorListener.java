/*
 * Listens to the fade-out from fadeOutPanel: at start it freezes the scroll area and reopens the
 * keyboard, and at end it removes the panel from the layout and releases the freeze.
 */
package com.welrolin.quba.post;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {

    final InputPanel owner;

    HideAnimatorListener(InputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.prepareLayout();
        owner.showKeyboard();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.panel.setVisibility(View.GONE);
        owner.restoreWeight();
    }

}

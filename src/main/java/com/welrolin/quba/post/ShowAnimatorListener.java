/*
 * Listens to the fade-in from fadeInPanel: at start it freezes the scroll area's height and closes
 * the keyboard, and at end it restores the scroll area's weight.
 */
package com.welrolin.quba.post;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimatorListener extends AnimatorListenerAdapter {

    final InputPanel owner;

    ShowAnimatorListener(InputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.prepareLayout();
        owner.hideKeyboard();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.restoreWeight();
    }

}

/*
 * Used by fadeInPanelNoInput: it only closes the keyboard when the animation starts, leaves the
 * scroll area's layout alone, and does nothing at the end.
 */
package com.welrolin.quba.post;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowWithoutKeyboardListener extends AnimatorListenerAdapter {

    final InputPanel owner;

    ShowWithoutKeyboardListener(InputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.hideKeyboard();
    }

}

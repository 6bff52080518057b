package com.welrolin.quba.post;

import android.view.MotionEvent;
import android.view.View;

/**
 * This listener is attached to the input field.
 * When the panel is shown, a touch on the input field should hide the panel.
 */
class OutsideTouchListener implements View.OnTouchListener {

    final InputPanel owner;

    OutsideTouchListener(InputPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP, so one tap hides the panel once rather than on every move event.
        if (event.getAction() == MotionEvent.ACTION_UP && owner.panel.isShown()) {
            owner.fadeOutPanel();
        }
        // Returning false lets the input field still handle the touch for focus and cursor
        // placement.
        return false;
    }

}

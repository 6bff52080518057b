package com.welrolin.quba.post;

import android.view.View;

/**
 * This listener is attached to the trigger which toggles the panel.
 */
class ToggleClickListener implements View.OnClickListener {

    final InputPanel owner;

    ToggleClickListener(InputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // InputPanel.toggle decides between showing and hiding, and the callback may veto it.
        owner.toggle();
    }

}

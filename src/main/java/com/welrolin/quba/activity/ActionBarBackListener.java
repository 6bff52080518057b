/*
 * Click handler, attached to the action bar back button of ChooseCircleActivity2, that simply
 * finishes that activity.
 */
package com.welrolin.quba.activity;

import android.view.View;

class ActionBarBackListener implements View.OnClickListener {

    final ChooseCircleActivity2 activity;

    ActionBarBackListener(ChooseCircleActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

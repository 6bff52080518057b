package com.welrolin.quba.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it is set on, with no transition (the create-circle notice pops in with none).
 */
class FinishOnClickListener implements View.OnClickListener {
    final Activity activity;

    FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}

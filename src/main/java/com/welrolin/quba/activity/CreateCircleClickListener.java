/*
 * On a click, opens the circle-creation pop-up screen from the given CreateCircleActivity with the
 * window transition animations turned off, so it appears at once.
 */
package com.welrolin.quba.activity;

import android.content.Intent;
import android.view.View;

class CreateCircleClickListener implements View.OnClickListener {
    final CreateCircleActivity activity;

    CreateCircleClickListener(CreateCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CreateCirclePopActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

}

/*
 * When clicked, opens CircleInfoActivity for the activity's current circleInfo with the
 * "contribution" fragment.
 */
package com.welrolin.quba.activity;

import android.view.View;

import com.welrolin.quba.group.info.CircleInfoActivity;

class ContributionClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    ContributionClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CircleInfoActivity.Companion.startWithFragment(activity, activity.circleInfo, "contribution");
    }
}

package com.welrolin.quba.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Confirming the brief hands the typed text back to the profile editor under "brief".
 */
class BriefInfoConfirmListener implements View.OnClickListener {
    final EditBriefInfoActivity activity;

    BriefInfoConfirmListener(EditBriefInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra(EditBriefInfoActivity.BRIEF_KEY, activity.editBrief.getText().toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}

package com.welrolin.quba.activity;

import android.view.View;

/**
 * Click handler that closes UserTagEditActivity without setting a result, unlike
 * TagConfirmListener.
 */
class FinishClickListener2 implements View.OnClickListener {

    final UserTagEditActivity activity;

    FinishClickListener2(UserTagEditActivity activity){this.activity = activity;}

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Restarts the resend countdown at 60: it disables the resend text, requests a new code, then runs
 * one tick at once, so the label shows 59s straight away.
 */
package com.welrolin.quba.activity;

import android.view.View;

class ResendCodeClickListener implements View.OnClickListener{

    final VerifyOldPhoneNumActivity activity;

    ResendCodeClickListener(VerifyOldPhoneNumActivity activity){this.activity = activity;}

    @Override
    public void onClick(View view) {
        activity.countDown = 60;
        activity.countDownText.setEnabled(false);
        activity.requestVerifyCode();
        activity.countDownRunnable.run();
    }
}

/*
 * Dialog action that opens PrivacyActivity, using the host MainActivity both as the Intent context
 * and to start it.
 */
package com.welrolin.quba.activity;

import android.content.Intent;

import app.dialog.DialogAction;

class PrivacyOpenListener implements DialogAction {
    final MainActivity activity;

    PrivacyOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        //打开私有协议界面
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivity(intent);
    }
}

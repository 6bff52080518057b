/*
 * Handles the reply to a verification-code request for ChangePhoneNumActivity. Success does
 * nothing. Failure shows the server's error, cancels the pending countdown tick and makes the
 * get-code button clickable again with its retry label.
 */
package com.welrolin.quba.activity.login;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.util.AppUtils;

class ChangePhoneCallback implements ObserverFactory.ResponseCallback {
    final ChangePhoneNumActivity activity;

    ChangePhoneCallback(ChangePhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        if (!event.isSuccess()) {
            AppUtils.showToastText(activity, event.getErrMsg());
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.getCodeButton.setText("重新获取");
            activity.getCodeButton.setEnabled(true);
        }
    }
}

/*
 * Failure handler for a request from VerifyOldPhoneNumActivity: a successful reply does nothing.
 * On failure it shows the error, removes the pending countdown tick and re-enables the resend text
 * at once, so the user can retry without waiting.
 */
package com.welrolin.quba.activity;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.util.AppUtils;

class PhoneVerifyCallback implements ObserverFactory.ResponseCallback {

    final VerifyOldPhoneNumActivity activity;

    PhoneVerifyCallback(VerifyOldPhoneNumActivity activity){this.activity = activity;}

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        if(!event.isSuccess()){
            AppUtils.showToastText(activity, event.getErrMsg());
            activity.handler.removeCallbacks(activity.countDownRunnable);
            activity.countDownText.setText("重新获取");
            activity.countDownText.setEnabled(true);
        }
    }
}

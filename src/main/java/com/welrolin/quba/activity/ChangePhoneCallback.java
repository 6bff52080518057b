/*
 * Handles the server reply to the code check sent by NextStepClickListener. On success it opens
 * ChangePhoneNumActivity and finishes the verify screen, so back does not return to it. Otherwise
 * it shows the server's error message as a toast.
 */
package com.welrolin.quba.activity;

import android.content.Intent;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.util.AppUtils;

import com.welrolin.quba.activity.login.ChangePhoneNumActivity;

class ChangePhoneCallback implements ObserverFactory.ResponseCallback {

    final NextStepClickListener holder;

    ChangePhoneCallback(NextStepClickListener holder){this.holder = holder;}

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        if(event.isSuccess()) {
            Intent intent = new Intent(holder.activity, ChangePhoneNumActivity.class);
            holder.activity.startActivity(intent);
            holder.activity.finish();
        } else {
            AppUtils.showToastText(holder.activity, event.getErrMsg());
        }
    }
}

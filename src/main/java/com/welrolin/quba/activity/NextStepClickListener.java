/*
 * Submits the typed code for the old phone number. It trims the input and rejects an empty code
 * with a toast. Otherwise it calls checkCode on an IO thread and hands the reply, on the main
 * thread, to ChangePhoneCallback, which reaches the activity through this listener.
 */
package com.welrolin.quba.activity;

import android.text.TextUtils;
import android.view.View;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class NextStepClickListener implements View.OnClickListener {

    final VerifyOldPhoneNumActivity activity;

    NextStepClickListener(VerifyOldPhoneNumActivity activity){this.activity = activity;}

    @Override
    public void onClick(View view) {
        String verifyCode = activity.codeEdit.getText().toString().trim();
        if(TextUtils.isEmpty(verifyCode)){
            AppUtils.showToastText(activity, "验证码不能为空");
            return;
        }
        ApiServices.getAccountApi().checkCode(activity.oldPhone, verifyCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new ChangePhoneCallback(this)).createObserver());
    }
}

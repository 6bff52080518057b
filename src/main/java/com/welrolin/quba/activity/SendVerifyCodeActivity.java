/*
 * Screen whose login view, when clicked, requests a verification code for a fixed phone number on
 * an IO thread, with the reply observed on the main thread. The observer is built from the
 * hashCode of the string setVerifiCode instead of a callback object.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.ObserverFactory;

import com.welrolin.quba.R;

public class SendVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    TextView loginButton;


    @Override
    public void onClick(View view) {
        // Only a click on the login view starts the request; clicks from any other view are
        // ignored.
        if(view.getId()==R.id.login){
            ApiServices.getAccountApi().sendVerifyCode("13000000000").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory("setVerifiCode".hashCode()).createObserver());
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(this);
    }
}

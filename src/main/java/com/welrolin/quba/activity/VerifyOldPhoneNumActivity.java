package com.welrolin.quba.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.PreferenceUtils;

import com.welrolin.quba.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * First step of changing the phone number (from MyAccountActivity): a code is sent to the current
 * number, with a 60 s countdown (CountdownTask, ResendCodeClickListener); next checks it
 * (NextStepClickListener) and goes on to ChangePhoneNumActivity.
 */
public class VerifyOldPhoneNumActivity extends BaseActivity {

    String oldPhone;
    EditText codeEdit;
    TextView countDownText;
    int countDown = 60;
    Handler handler = new Handler();
    Runnable countDownRunnable = new CountdownTask(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_old_phone);
        oldPhone = PreferenceUtils.getPhoneNum();
        ((TextView) findViewById(R.id.tv_phone)).setText(oldPhone);
        codeEdit = findViewById(R.id.edit_code);
        countDownText = findViewById(R.id.tv_count_down);
        countDownText.setOnClickListener(new ResendCodeClickListener(this));
        findViewById(R.id.bt_next).setOnClickListener(new NextStepClickListener(this));
        // The code is asked for as soon as the screen opens, the same as a tap on resend.
        countDownText.performClick();
    }

    void requestVerifyCode() {
        ApiServices.getAccountApi().sendVerifyCode(oldPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new PhoneVerifyCallback(this)).createObserver());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }
}

/*
 * Sets a new password for the phone number passed in the "phoneNum" Intent extra. The user enters
 * a verification code and a new password. submitReset checks that neither is blank, hashes the
 * password with PwdHasher and sends phone, code and hash to resetPassword on an IO thread, with
 * ResetCallback observing on the main thread. sendVerifyCode requests a code for the same number
 * with SendCodeCallback. countDown, handler and countDownTask are shared state for the code-resend
 * countdown.
 */
package com.welrolin.quba.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lib.common.core.util.PwdHasher;
import lib.common.core.util.Utils;
import app.api.ObserverFactory;
import app.api.UserApi;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.BaseActivity;

/**
 * 设置新密码
 */
public class ResetPwdActivity extends BaseActivity {

    EditText verifyCodeEdit;
    EditText passwordEdit;
    Button nextButton;
    TextView tipView;
    TextView countDownView;

    /**
     * Null when the extra is absent, and then passed unchanged to both API calls.
     */
    String phoneNum;
    String hashedPwd;
    /**
     * Starting value of the countdown, in whatever unit countDownTask counts.
     */
    int countDown = 60;
    Handler handler = new Handler();
    Runnable countDownTask = new CountDownTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reset_pwd);
        phoneNum = getIntent().getStringExtra("phoneNum");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every resume, not only the first, each time on a fresh Handler with a 200 ms
        // delay.
        new Handler().postDelayed(new DelayedInitTask(this), 200);
    }


    public void submitReset() {
        String newPwd = passwordEdit.getText().toString().trim();
        String vc = verifyCodeEdit.getText().toString().trim();
        // Inputs are trimmed first, so whitespace-only counts as empty; the password is checked
        // first, so with both blank only its toast appears.
        if(TextUtils.isEmpty(newPwd)){
            Utils.toast(this, "密码不能为空");
            return;
        }
        if(TextUtils.isEmpty(vc)){
            Utils.toast(this, "验证码不能为空");
            return;
        }
        // Only the hash is sent; the plain password never goes to the API here.
        hashedPwd = PwdHasher.hash(newPwd);
        UserApi.getAuthApi().resetPassword(phoneNum, vc, hashedPwd)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new ResetCallback(this))
                        .build());
    }

    public void initViews() {
        verifyCodeEdit = findViewById(R.id.verfiy_code);
        passwordEdit = findViewById(R.id.cipher_code);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        tipView = findViewById(R.id.tip);
        countDownView = findViewById(R.id.count_down);
        // Starts enabled with its prompt text, so a code can be requested as soon as the screen
        // opens.
        countDownView.setText("获取验证码");
        countDownView.setEnabled(true);
        countDownView.setOnClickListener(new CountDownClickListener(this));
        Utils.setupInput(verifyCodeEdit);
        Utils.setupInput(passwordEdit);
    }

    void sendVerifyCode(){
        UserApi.getAuthApi().sendCode(phoneNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new SendCodeCallback(this))
                        .build());
    }
}

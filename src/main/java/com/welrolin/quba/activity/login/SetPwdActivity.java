/*
 * Collects an SMS code and a new password for the number in the phoneNum extra and sends both,
 * with the password hashed, in one request. SetPwdCountdownTask shares countDownSeconds, handler
 * and countDownRunnable to run the 60-second get-code countdown, and onDestroy cancels it. On
 * success the hash is saved locally and the screen closes; on failure the button is restored for
 * another try.
 */
package com.welrolin.quba.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.AppUtils;
import app.util.PreferenceUtils;
import app.util.StringHasher;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.BaseActivity;

/**
 * Sets or resets a password using an SMS code. With IS_THIRD it calls bindNumber, otherwise
 * loginAndSetPassword.
 */
public class SetPwdActivity extends BaseActivity {
    /**
     * Intent extra key for a boolean read in onCreate; if the extra is absent the value is false.
     */
    public static final String IS_THIRD = "is_third";

    String phoneNumber;
    String encryptedPassword;
    Button nextButton;
    TextView countDownText, tipText;
    EditText verifyCodeInput, passwordInput;
    /**
     * Set once in onCreate. It decides which request is sent, the button labels, and whether the
     * phone number is saved on success.
     */
    boolean isThirdParty;
    int countDownSeconds = 60;
    Handler handler = new Handler();
    Runnable countDownRunnable = new SetPwdCountdownTask(this);

    public void submitPassword() {
        String password = passwordInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();

        // Only the password and code are checked here, password first. phoneNumber is sent exactly
        // as read from the intent.
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToastText(this, "密码不能为空");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            AppUtils.showToastText(this, "验证码不能为空");
            return;
        }

        // Re-enabled only on failure, because success closes the screen.
        nextButton.setEnabled(false);
        nextButton.setText(R.string.loading);
        encryptedPassword = StringHasher.hash(password);

        (isThirdParty
                ? ApiServices.getAccountApi().bindNumber(phoneNumber, verifyCode, encryptedPassword)
                : ApiServices.getAccountApi().loginAndSetPassword(phoneNumber, verifyCode, encryptedPassword))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if (response.isSuccess()) {    //设置密码成功，回退
                        // Saves the hash computed above, not the typed password.
                        PreferenceUtils.saveCipher(encryptedPassword);
                        if (isThirdParty) {
                            PreferenceUtils.savePhoneNum(phoneNumber);
                        }
                        finish();
                    } else {
                        nextButton.setEnabled(true);
                        if (isThirdParty) {
                            nextButton.setText(R.string.set);
                        } else {
                            // Restores the label that matches the mode: set in third-party mode,
                            // reset otherwise.
                            nextButton.setText(R.string.reset);
                        }
                    }

                    // Shown on both outcomes, so the server's message appears even after a
                    // successful finish.
                    AppUtils.showToastText(this, response.getErrMsg());
                }).create());
    }

    public void initViews() {
        verifyCodeInput = (EditText) findViewById(R.id.verfiy_code);
        passwordInput = (EditText) findViewById(R.id.cipher_code);

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(v -> submitPassword());

        tipText = (TextView) findViewById(R.id.tip);

        countDownText = (TextView) findViewById(R.id.count_down);
        countDownText.setText("获取验证码");
        countDownText.setEnabled(true);
        countDownText.setOnClickListener(v -> {
            // Each tap restarts at 60; the direct run() below shows 59 at once and schedules the
            // ticks that follow.
            countDownSeconds = 60;
            requestVerifyCode();
            // The tip is only filled in once a code is requested.
            tipText.setText(getResources().getString(R.string.login_step2_tip, phoneNumber));
            countDownText.setEnabled(false);
            countDownRunnable.run();
        });

        AppUtils.bindEnterToHideKeyboard(verifyCodeInput);
        AppUtils.bindEnterToHideKeyboard(passwordInput);

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            AppUtils.hideKeyboard(verifyCodeInput);
            AppUtils.hideKeyboard(passwordInput);
            finish();
        });

        // Only third-party mode changes the title, hint and button text; otherwise the layout's
        // own text stays.
        if (isThirdParty) {
            ((TextView) findViewById(R.id.title)).setText("设置密码");
            passwordInput.setHint("设置密码");
            nextButton.setText(R.string.set);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_set_pwd);
        phoneNumber = getIntent().getStringExtra("phoneNum");
        isThirdParty = getIntent().getBooleanExtra(IS_THIRD, false);
        initViews();
    }

    void requestVerifyCode() {
        ApiServices.getAccountApi().sendVerifyCode(phoneNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(result -> {
                    // A failed send cancels the running countdown and re-enables the label so the
                    // user can retry.
                    if (!result.isSuccess()) {
                        AppUtils.showToastText(this, result.getErrMsg());
                        handler.removeCallbacks(countDownRunnable);
                        countDownText.setText("重新获取");
                        countDownText.setEnabled(true);
                    }
                }).create());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 200 ms after each resume, focuses the code field and opens the keyboard on it.
        new Handler().postDelayed(() -> {
            verifyCodeInput.requestFocus();
            AppUtils.showKeyboard(verifyCodeInput);
        }, 200);
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks from touching the views once the activity is destroyed.
        handler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }
}

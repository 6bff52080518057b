/*
 * Handles the second login step for the number in the phoneNum extra. The user requests an SMS
 * code, enters the code and a password, and accepts the agreement; one call then logs in and sets
 * the password. LoginCountdownTask shares countDownSeconds, handler and countDownRunnable to run
 * the 60-second get-code countdown, and onDestroy cancels it. A successful response goes to
 * handleLoginResult, which stores the token, sets the session user and posts a LOGIN event before
 * closing the screen.
 */
package com.welrolin.quba.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.PreferenceUtils;
import app.util.StringHasher;
import app.util.StringUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.BaseActivity;
import com.welrolin.quba.model.User;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginRegisterStepActivity extends BaseActivity {
    /**
     * Set in onCreate before initViews, because the tip text and both requests use it.
     */
    String phoneNumber;
    /**
     * Hash of the last password submitted. It is set before the request so handleLoginResult can
     * store it.
     */
    String encryptedPassword;
    Button nextButton;
    TextView countDownText, tipText;
    EditText verifyCodeInput, passwordInput;
    CheckBox agreeCheckBox;
    /**
     * Seconds left on the countdown. Each get-code tap resets it to 60, and the first tick lowers
     * it to 59 at once.
     */
    int countDownSeconds = 60;
    Handler handler = new Handler();
    Runnable countDownRunnable = new LoginCountdownTask(this);

    public void initViews() {
        verifyCodeInput = (EditText) findViewById(R.id.verfiy_code);
        passwordInput = (EditText) findViewById(R.id.cipher_code);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener((View v) -> {
            AppUtils.hideKeyboard(verifyCodeInput);
            AppUtils.hideKeyboard(passwordInput);

            String verifyCode = verifyCodeInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();

            // Checks run in this order and stop at the first failure: phone, password, code,
            // agreement.
            if (TextUtils.isEmpty(phoneNumber)) {
                AppUtils.showToastText(this, "电话号码不能为空");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                AppUtils.showToastText(this, "密码不能为空");
                return;
            }

            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToastText(this, "验证码不能为空");
                return;
            }

            if (!agreeCheckBox.isChecked()) {
                AppUtils.showToastText(this, "请先同意用户协议和隐私策略");
                return;
            }

            // The button stays disabled until the response arrives, so repeated taps cannot send
            // the request twice.
            nextButton.setEnabled(false);
            nextButton.setText(R.string.loading);
            encryptedPassword = StringHasher.hash(password);

            ApiServices.getAccountApi().loginAndSetPassword(phoneNumber, verifyCode, encryptedPassword)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(response -> {
                        if (response.isSuccess()) {
                            handleLoginResult(response.getResponse());
                        } else {
                            AppUtils.showToastText(this, response.getErrMsg());
                        }
                        // Runs on both success and failure, after handleLoginResult, so the button
                        // is restored even if that call already finished the activity.
                        nextButton.setEnabled(true);
                        nextButton.setText(R.string.enter_quba);
                    }).create());
        });
        tipText = (TextView) findViewById(R.id.tip);
        // Formats the tip with phoneNumber, which is why onCreate must set it before calling
        // initViews.
        tipText.setText(getResources().getString(R.string.login_step2_tip, phoneNumber));
        countDownText = (TextView) findViewById(R.id.count_down);
        countDownText.setText("获取验证码");
        countDownText.setOnClickListener(v -> {
            tipText.setVisibility(View.VISIBLE);
            // Resetting to 60 before the direct run() call restarts the countdown. The label is
            // disabled so it cannot be tapped again mid-count.
            countDownSeconds = 60;
            countDownText.setEnabled(false);
            requestVerifyCode();
            countDownRunnable.run();
        });

        //add clickable user license & privacy
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.register_hint));
        // Offsets 8–12 and 14–18 are fixed positions inside the register_hint text. If that text
        // is reworded, these ranges must move with it.
        StringUtils.setClickableColorSpan(spannableStringBuilder, 8, 12, getResources().getColor(R.color.blue_e2), new LicenseSpan(this));
        StringUtils.setClickableColorSpan(spannableStringBuilder, 14, 18, getResources().getColor(R.color.blue_e2), new PrivacySpan(this));
        TextView tvHint = (TextView) findViewById(R.id.tv_hint);
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint.setText(spannableStringBuilder);

        AppUtils.bindEnterToHideKeyboard(verifyCodeInput);
        AppUtils.bindEnterToHideKeyboard(passwordInput);

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            AppUtils.hideKeyboard(passwordInput);
            AppUtils.hideKeyboard(verifyCodeInput);
            finish();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_step2);
        phoneNumber = getIntent().getStringExtra("phoneNum");
        initViews();
    }

    void requestVerifyCode() {
        ApiServices.getAccountApi().sendVerifyCode(phoneNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(result -> {
                    // Failure stops the tick already scheduled by the click handler and makes the
                    // label tappable again. Success leaves the countdown running.
                    if (!result.isSuccess()) {
                        AppUtils.showToastText(this, result.getErrMsg());
                        handler.removeCallbacks(countDownRunnable);
                        countDownText.setText("重新获取");
                        countDownText.setEnabled(true);
                    }
                }).create());
    }

    /**
     * 获取到数据后开始登陆
     */
    void handleLoginResult(JSONObject jData) {
        // A null response leaves the screen open. Otherwise the screen closes whether or not a
        // token came back.
        if (jData != null) {
            String token = jData.optString("token", null);
            // Falls back to -1 when userId is absent, and that value is still saved with the
            // token.
            long userId = jData.optLong("userId", -1);
            if (!TextUtils.isEmpty(token)) {
                PreferenceUtils.saveToken(getApplicationContext(), token);
                PreferenceUtils.saveUserId(getApplicationContext(), userId);
                PreferenceUtils.saveLoginType(0);
                PreferenceUtils.savePhoneNum(phoneNumber);
                PreferenceUtils.saveCipher(encryptedPassword);

                //save current user
                User tuser = new User();
                tuser.setUserId(userId);
                tuser.setToken(token);

                //save current session
                Map<String, String> tmap = new HashMap<String, String>();
                tmap.put("userId", Long.toString(userId));
                tmap.put("token", token);
                tuser.setCookieMap(tmap);
                UserSession.getInstance().setCurrentUser(tuser);

                // Posted only when a token was stored, so LOGIN subscribers find the session
                // already set.
                EventBus.getDefault().post(
                        new EventBusHelper.RequestEvent(StepCounter.LOGIN, 0, null, null));
            }

            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending tick so LoginCountdownTask does not touch the views after
        // destruction.
        handler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }
}

/*
 * Screen for changing the account's phone number with a verification code. Tapping the code button
 * resets countdownSeconds to 60 and disables the button. It then asks the server to send a code
 * and runs countdownRunnable at once. Submitting sends the number and the code. On success the
 * screen saves the new number and closes, and onDestroy clears whatever is still queued on the
 * shared handler.
 */
package com.welrolin.quba.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.PreferenceUtils;
import app.util.AppUtils;
import app.api.ApiServices;
import app.api.ObserverFactory;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.BaseActivity;
import com.welrolin.quba.base.MyApplication;

public class ChangePhoneNumActivity extends BaseActivity {

    EditText phoneInput;
    EditText codeInput;
    Button submitButton;
    TextView getCodeButton;
    /**
     * Starting value of the countdown; the code button sets it back to 60 on each tap.
     */
    int countdownSeconds = 60;
    /**
     * One handler for the whole screen, so onDestroy can drop every pending post with a single
     * call.
     */
    Handler handler = new Handler();
    /**
     * Created during field initialisation with a reference to this activity.
     */
    Runnable countdownRunnable = new ChangePhoneCountdownTask(this);

    void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone_num);
        codeInput = (EditText) findViewById(R.id.cipher_code);
        getCodeButton = (TextView) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(v -> {
            // Reset before the runnable runs, so every new request starts the count from 60.
            countdownSeconds = 60;
            getCodeButton.setEnabled(false);
            requestCode();
            // run() is called directly, so its first pass happens at once on the click rather than
            // after a delay.
            countdownRunnable.run();
        });
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(v -> {
            String phoneNum = phoneInput.getText().toString().trim();
            String cipher = codeInput.getText().toString().trim();
            // The number is checked first, then the code; the request goes out only when neither
            // is empty.
            if (TextUtils.isEmpty(phoneNum)) {
                AppUtils.showToastText(this, "电话号码不能为空");
            } else if (TextUtils.isEmpty(cipher)) {
                AppUtils.showToastText(this, "验证码不能为空");
            } else {
                ApiServices.getAccountApi()
                        .updatePhoneNumber(phoneNum,cipher)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ObserverFactory(event -> {
                            // The server's message is shown on success and on failure alike. The
                            // toast uses the application context, so it does not depend on this
                            // activity, which finishes right after on success.
                            if (event.getErrCode() == 0){
                                Toast.makeText(MyApplication.getInstance(), event.getErrMsg(), Toast.LENGTH_LONG).show();
                                PreferenceUtils.savePhoneNum(phoneInput.getText().toString());
                                finish();
                            }else {
                                Toast.makeText(MyApplication.getInstance(), event.getErrMsg(), Toast.LENGTH_LONG).show();
                            }
                        }).createObserver());
                }
        });
        // 绑定回车键输入事件
        AppUtils.bindEnterToHideKeyboard(codeInput);
        AppUtils.bindEnterToHideKeyboard(phoneInput);
    }

    void requestCode() {
        String phoneNumber = phoneInput.getText().toString().trim();
        // An empty number only shows a toast; no request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            AppUtils.showToastText(this, "电话号码不能为空");
        } else {
            ApiServices.getAccountApi().sendVerifyCode(phoneNumber)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(new ChangePhoneCallback(this)).createObserver());
        }
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_num);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending Runnable and message on handler, so nothing queued
        // runs against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

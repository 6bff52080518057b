/*
 * Form for changing the phone number, with phone and code fields, a get-code link and a submit
 * button. Tapping get-code calls sendCode, which checks the trimmed number and requests a code,
 * handing the result to SendCodeCallback. countdownRunnable is posted on handler and is removed in
 * onDestroy.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.ObserverFactory;
import lib.base.core.util.UiUtils;

import com.welrolin.quba.R;

public class ChangePhoneNumActivity extends BaseActivity {

    EditText phoneNumEdit;

    EditText codeEdit;

    TextView getCodeView;

    Button submitButton;

    int countdown = 60;

    Handler handler = new Handler();
    Runnable countdownRunnable = new PhoneCountdownRunnable(this) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_num);
        initBase();
        initViews();
    }

    void initViews() {
        phoneNumEdit = (EditText) findViewById(R.id.phone_num);
        codeEdit = (EditText) findViewById(R.id.cipher_code);

        getCodeView = (TextView) findViewById(R.id.get_code);
        getCodeView.setOnClickListener(new GetCodeClickListener(this));

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new ChangePhoneSubmitListener(this));

        UiUtils.setupInput(codeEdit);
        UiUtils.setupInput(phoneNumEdit);
    }

    // 发送验证码
    void sendCode() {
        String phoneNum = phoneNumEdit.getText().toString().trim();

        // An empty or whitespace-only number shows a toast and sends no request.
        if (TextUtils.isEmpty(phoneNum)) {
            UiUtils.showToast(this, "电话号码不能为空");
            return;
        }

        // The result goes to SendCodeCallback, not to an event bus subscriber. The call runs on
        // the io scheduler and is observed on the main thread.
        ApiServices.accountApi().sendCode(phoneNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ObserverFactory(new SendCodeCallback(this))
                                .build());
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that no pending run stays queued on the handler after
        // the activity is gone.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}

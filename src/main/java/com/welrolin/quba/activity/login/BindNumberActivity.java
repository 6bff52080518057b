/*
 * Screen where the user enters a phone number to bind to the account. The field starts with the
 * saved number. The input is checked locally and then sent to the server. The reply decides
 * whether to show a toast, save the returned number, or go on to SetPwdActivity with the number.
 * While the request runs, the next button is disabled and shows a loading label, and the reply
 * callback restores it.
 */
package com.welrolin.quba.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util.AppUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtil;
import app.api.ApiServices;
import app.api.ObserverFactory;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.BaseActivity;

import org.json.JSONObject;

/**
 * bind phone number
 */
public class BindNumberActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "QB-BindNumberActivity";

    EditText phoneInput;
    Button nextButton;
    /**
     * Trimmed input captured by onNextClicked; bindPhoneNumber sends it and passes it on to
     * SetPwdActivity.
     */
    String phoneNumber;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_number);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted 200 ms later instead of called directly, and it runs on every resume, not only
        // the first.
        new Handler().postDelayed(() -> AppUtils.showKeyboard(phoneInput), 200);
    }

    /**
     * 绑定手机号码
     */
    void bindPhoneNumber() {
        // The query runs on an IO thread and the reply is handled on the main thread, because the
        // callback touches views and starts an activity.
        ApiServices.getAccountApi()
                .isBindNumber(phoneNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    // The response flags are read only for error code 0; any other code shows the
                    // server's message.
                    if (event.getErrCode() == 0) {
                        JSONObject response = event.getResponse();
                        // userIsBind is checked before phoneIsBind, so an account that already has
                        // a number gets that message first; a missing flag counts as false.
                        if (response.optBoolean("userIsBind", false)) {
                            //当前用户已经绑过手机号码了
                            ToastUtil.showToast("该账号已绑过手机号，无需重复操作");
                            //保存电话号码
                            PreferenceUtils.savePhoneNum(response.optString("phone_number", ""));
                        } else if (response.optBoolean("phoneIsBind", false)) {
                            //当前号码已绑给其他账号
                            ToastUtil.showToast("该号码已被其他账号绑定");
                        } else {
                            //去输入密码
                            Intent intent = new Intent(this, SetPwdActivity.class);
                            // The number and is_third=true go to SetPwdActivity, and this screen
                            // finishes so back does not return to it.
                            intent.putExtra("phoneNum",phoneNumber);
                            intent.putExtra("is_third",true);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtil.showToast(event.getErrMsg());
                    }
                    // Runs after every branch, including the one that finishes, so each reply
                    // handled here puts the button back to its normal state.
                    nextButton.setEnabled(true);
                    nextButton.setText("去绑定");
                }).createObserver());
    }

    public void onNextClicked() {
        phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast("电话号码不能为空");
        } else if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
            ToastUtil.showToast("请输入正确的电话号码");
        } else {
            // Disabled before the request so repeated taps do not send it again; the reply
            // callback enables it again.
            nextButton.setEnabled(false);
            nextButton.setText(R.string.loading);
            bindPhoneNumber();
        }
        // The keyboard hides on every outcome, valid input or not.
        AppUtils.hideKeyboard(phoneInput);
    }

    void initViews() {
        phoneInput = (EditText) findViewById(R.id.editor);
        // The saved number is trimmed and selected in full, so typing replaces it.
        String phoneNum = PreferenceUtils.getPhoneNum().trim();
        phoneInput.setText(phoneNum);
        phoneInput.selectAll();
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        // 绑定回车键输入事件
        AppUtils.bindEnterToHideKeyboard(phoneInput);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(phoneInput);
        switch (v.getId()) {
            case R.id.btn_next: // 登录或注册继续按钮
                onNextClicked();
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

}

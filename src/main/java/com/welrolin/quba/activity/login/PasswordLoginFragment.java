/*
 * Password step of phone login. setPhoneNumber can preset the number before the view is built. On
 * login the password is hashed with StringHasher and sent with the number, and
 * PasswordLoginCallback hands a code-0 reply to handleLoginResult. That method saves the token,
 * user id, login type 0, number and hashed password, and sets the session user. It then posts a
 * login event saying whether the user changed and closes the activity. Tapping forgot-password
 * opens SetPwdActivity with the typed number.
 */
package com.welrolin.quba.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import app.util.AppUtils;
import app.util.PreferenceUtils;
import app.util.StringHasher;
import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;

import com.welrolin.quba.R;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 密码输入登录界面
 */
public class PasswordLoginFragment extends Fragment {
    View rootView;
    EditText phoneInput;
    EditText cipherInput;
    Button nextButton;
    TextView forgetCipherView;
    /**
     * Set by setPhoneNumber before the view exists, then replaced by the field's trimmed text on
     * each login attempt; handleLoginResult saves this value.
     */
    String phoneNumber;
    /**
     * Hash of the last submitted password, kept so handleLoginResult can save it once the reply
     * arrives.
     */
    String encryptedCipher;

    private void initViews() {
        phoneInput = (EditText) rootView.findViewById(R.id.phone_num);
        // Applied only when a number was preset; otherwise the field keeps its layout default.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneInput.setText(phoneNumber);
        }
        cipherInput = (EditText) rootView.findViewById(R.id.cipher_code);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(v -> onLoginClicked());
        forgetCipherView = (TextView) rootView.findViewById(R.id.forget_cipher);
        forgetCipherView.setOnClickListener(v -> onForgetCipherClicked());
        rootView.findViewById(R.id.iv_close)
                .setOnClickListener(v -> {
                    AppUtils.hideKeyboard(phoneInput);
                    AppUtils.hideKeyboard(cipherInput);
                    getActivity().finish();
                });
        // 绑定回车键输入事件
        AppUtils.bindEnterToHideKeyboard(phoneInput);
        AppUtils.bindEnterToHideKeyboard(cipherInput);
    }

    public void onLoginClicked() {
        AppUtils.hideKeyboard(cipherInput);
        phoneNumber = phoneInput.getText().toString().trim();
        String cipher = cipherInput.getText().toString().trim();
        // An empty password stops here with a toast and leaves the button enabled.
        if (TextUtils.isEmpty(cipher)) {
            AppUtils.showToastText(getActivity(), "密码不能为空");
        } else {
            nextButton.setEnabled(false);
            nextButton.setText(R.string.loading);
            //登录功能
            encryptedCipher = StringHasher.hash(cipher);
            ApiServices.getAccountApi()
                    .loginByPassword(phoneNumber, encryptedCipher)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(new PasswordLoginCallback(this)).createObserver());
        }
    }

    public void onForgetCipherClicked() {
        // This local copy shadows the field, so this path does not change the number that
        // handleLoginResult saves.
        String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            AppUtils.showToastRes(getActivity(), R.string.please_input_phone_number);
        } else {
            // 输入密码界面
            Intent intent = new Intent(getActivity(), SetPwdActivity.class);
            intent.putExtra("phoneNum", phoneNumber);
            // This fragment's activity stays open underneath SetPwdActivity.
            startActivity(intent);
        }
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_step3, null);
        initViews();
        return rootView;
    }

    public void setPhoneNumber(String phoneNumber) {
        // Must be called before onCreateView for the number to appear in the field.
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard are deferred 200 ms through FocusRunnable each time onResume runs.
        new Handler().postDelayed(new FocusRunnable(this), 200);
    }
    /**
     * handle login result
     *
     * @param response JSON response
     */
    public void handleLoginResult(JSONObject response) {
        // A null response returns without finishing the activity.
        if (response == null) {
            return;
        }
        String token = response.optString("token", null);
        // With an empty token nothing is saved and no event is posted, but the activity still
        // finishes below.
        if (!TextUtils.isEmpty(token)) {
            //取出用户id
            long userId = response.optLong("userId", -1L);
            //比较一下用户id是否相同
            long sharedUserId = PreferenceUtils.getUserId(MyApplication.getInstance());

            // Login type 0 is saved for password login, whereas the third-party path saves 1 to 3.
            PreferenceUtils.saveToken(MyApplication.getInstance(), token);
            PreferenceUtils.saveUserId(MyApplication.getInstance(), userId);
            //保存登录类型
            PreferenceUtils.saveLoginType(0);
            //保存登陆电话号码
            PreferenceUtils.savePhoneNum(phoneNumber);
            //保存登录密码
            PreferenceUtils.saveCipher(encryptedCipher);

            // Unlike the third-party path, no profile fetch follows here.
            User user = new User();
            user.setUserId(userId);
            user.setToken(token);
            Map<String, String> cookieMap = new HashMap<>();
            cookieMap.put("userId", Long.toString(userId));
            cookieMap.put("token", token);
            user.setCookieMap(cookieMap);
            //设置当前登陆用户
            UserSession.getInstance().setCurrentUser(user);

            boolean userChanged = userId != sharedUserId;
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.LOGIN, userChanged ? 1 : 0, null, null));
        }
        // Runs whether or not a token came back, after any event has been posted.
        getActivity().finish();
    }
}

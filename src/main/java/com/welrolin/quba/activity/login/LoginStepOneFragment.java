/*
 * First login step, where the user either enters a phone number or signs in through one of three
 * third-party platforms. A typed number is checked with the server. A registered number moves the
 * hosting LoginActivity to its verify step, and a new one opens LoginRegisterStepActivity. A
 * platform sign-in fetches the user's platform info, and ThirdPartyAuthListener turns it into a
 * call to loginThirdParty. That method sends the encrypted info to the server, and on success
 * handleLoginResult stores the session, fetches the profile, posts a login event and closes the
 * activity. nextButton serves as the busy indicator on both paths.
 */
package com.welrolin.quba.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import app.util.AesUtils;
import app.util.AppUtils;
import app.util.PreferenceUtils;
import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;

import com.welrolin.quba.R;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.model.LoginParam;
import com.welrolin.quba.model.User;
import com.welrolin.quba.view.LoginTypeItem;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册或登录第一步
 */
public class LoginStepOneFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "QB-FragmentNewUserLogin";
    private static final String PROFILE_IMAGE_URL_KEY = "profile_image_url";
    View rootView;
    EditText phoneInput;
    LoginTypeItem wxLoginItem;
    LoginTypeItem wbLoginItem;
    LoginTypeItem qqLoginItem;
    Button nextButton;
    /**
     * Trimmed number captured when next is tapped; handleCheckResult passes it on to whichever
     * step follows.
     */
    String phoneNumber;
    void checkPhoneRegistered() {
        // 检查手机号码是否已经注册
        ApiServices.getAccountApi()
                .getAccountStatus(phoneNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    // Only code 0 reaches handleCheckResult; any other code shows the server
                    // message, and the button is restored in both cases.
                    if (event.getErrCode() == 0) {
                        handleCheckResult(event.getResponse());
                    } else {
                        AppUtils.showToastText(getActivity(), event.getErrMsg());
                    }
                    nextButton.setEnabled(true);
                    nextButton.setText(R.string.next);
                }).createObserver());
    }

    public void onNextClicked() {
        phoneNumber = phoneInput.getText().toString().trim();
        // An empty number sends nothing and shows no toast; only the keyboard is hidden.
        if (!TextUtils.isEmpty(phoneNumber)) {
            nextButton.setEnabled(false);
            nextButton.setText(R.string.loading);
            checkPhoneRegistered();
        }
        AppUtils.hideKeyboard(phoneInput);
    }

    void initViews() {
        phoneInput = (EditText) rootView.findViewById(R.id.editor);
        // Prefilled with the last saved number and fully selected, so typing replaces it.
        String phoneNum = PreferenceUtils.getPhoneNum().trim();
        phoneInput.setText(phoneNum);
        phoneInput.selectAll();
        wxLoginItem = (LoginTypeItem) rootView.findViewById(R.id.wxLogin);
        wbLoginItem = (LoginTypeItem) rootView.findViewById(R.id.wbLogin);
        qqLoginItem = (LoginTypeItem) rootView.findViewById(R.id.qqLogin);
        wxLoginItem.setOnClickListener(this);
        wbLoginItem.setOnClickListener(this);
        qqLoginItem.setOnClickListener(this);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        // 绑定回车键输入事件
        AppUtils.bindEnterToHideKeyboard(phoneInput);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the share SDK's release() for the host activity once this fragment is destroyed.
        UMShareAPI.get(getActivity()).release();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any branch runs, including close.
        AppUtils.hideKeyboard(phoneInput);
        switch (v.getId()) {
            case R.id.wxLogin: // 微信授权登录
                loginWithPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wbLogin: // 微博授权登录
                loginWithPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.qqLogin: // QQ授权登录
                loginWithPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_close:
                // getActivity() is null once the fragment is detached, so the close path checks it
                // before finishing.
                if (getActivity() != null)
                    getActivity().finish();
                break;
            case R.id.btn_next: // 登录或注册继续按钮
                onNextClicked();
                break;
            default:
                break;
        }
    }

    public void loginWithPlatform(SHARE_MEDIA platform) {
        AppUtils.hideKeyboard(phoneInput);
        // The button stays locked during authorisation; ThirdPartyAuthListener's error and cancel
        // paths or the login reply re-enable it.
        nextButton.setEnabled(false);
        nextButton.setText(R.string.loading);
        UMShareConfig config = new UMShareConfig();
        // A fresh config is built and applied before every platform request, with
        // isNeedAuthOnGetUserInfo set to true.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getActivity()).setShareConfig(config);
        // The listener stores the requested platform, so its onComplete can map it to the numeric
        // login type.
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, new ThirdPartyAuthListener(this, platform));
    }

    // 触发第三方登录
    void loginThirdParty(int type, Map<String, String> userInfo) {
        // The whole platform info map is turned into JSON with Gson and passed through
        // AesUtils.encrypt; the result goes into LoginParam together with the type.
        String deChiperUserInfo = new Gson().toJson(userInfo);
        String cipher = AesUtils.encrypt(deChiperUserInfo);
        LoginParam loginParam = new LoginParam(type, cipher);
        ApiServices.getAccountApi().loginByThird(loginParam)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (event == null) {
                        return;
                    }
                    Log.i(TAG, "loginThirdParty: " + event.toString());
                    // This path decides on isSuccess() rather than the error code; on failure it
                    // restores the button and shows the server message.
                    if (event.isSuccess()) {
                        handleLoginResult(loginParam, event.getResponse());
                    } else {
                        nextButton.setEnabled(true);
                        nextButton.setText(R.string.next);
                        AppUtils.showToastText(getActivity(), event.getErrMsg());
                    }
                }).createObserver());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i("devtag", "login oncreate");
        // Inflated with a null parent, so the root view's layout_ attributes are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_login_step1, null);
        initViews();
        return rootView;
    }

    /**
     * 处理第三方登录结果
     */
    public void handleLoginResult(LoginParam loginParam, JSONObject event) {
        if (event == null) {
            return;
        }
        String token = event.optString("token", null);
        // A missing or empty token counts as failure: the button is restored and a generic error
        // toast is shown.
        if (!TextUtils.isEmpty(token)) {
            //取出用户id
            long userId = event.optLong("userId", -1L);
            // A missing userId becomes -1 and a missing phone number becomes an empty string; both
            // are saved as they are.
            String phoneNum = event.optString("phone_number", "");
            //比较一下用户id是否相同
            long sharedUserId = PreferenceUtils.getUserId(MyApplication.getInstance());
            PreferenceUtils.saveToken(MyApplication.getInstance(), token);
            PreferenceUtils.saveUserId(MyApplication.getInstance(), userId);
            //保存登录类型
            PreferenceUtils.saveLoginType(loginParam.type);
            //保存第三方登录信息
            PreferenceUtils.saveThirdLoginInfo(loginParam.loginInfo);
            //保存登陆电话号码
            PreferenceUtils.savePhoneNum(phoneNum);

            // The session user carries the id and token both as fields and as a cookie map keyed
            // "userId" and "token".
            User user = new User();
            user.setUserId(userId);
            user.setToken(token);
            Map<String, String> cookieMap = new HashMap<>();
            cookieMap.put("userId", Long.toString(userId));
            cookieMap.put("token", token);
            user.setCookieMap(cookieMap);
            //设置当前登陆用户
            UserSession.getInstance().setCurrentUser(user);
            //拉取用户profile
            fetchUserProfile(userId);

            // For example, a stored id of 42 and a new id of 42 post 0; a new id of 57 posts 1.
            boolean userChanged = userId != sharedUserId;
            // Subscribers on the default EventBus learn of the login through a StepCounter.LOGIN
            // event whose second argument is the changed flag.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.LOGIN, userChanged ? 1 : 0, null, null));
            // The activity finishes while the profile request may still be pending; that callback
            // only writes to UserSession, not to views.
            getActivity().finish();
        } else {
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            AppUtils.showToastText(getActivity(), "登录出错");
        }
    }

    /**
     * fetch user info by id
     *
     * @param userId user id
     */
    private void fetchUserProfile(long userId) {
        // The profile is stored only when the reply has code 0; other replies are ignored.
        ApiServices.getUserApi()
                .getUserInfo(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    //解析profile
                    if (event.getErrCode() == 0) {
                        // The whole response JSON is stored as one string.
                        UserSession.getInstance().saveUserInfo(event.getResponse().toString());
                    }
                }).createObserver());
    }

    /**
     * A null response does nothing; checkPhoneRegistered restores the button afterwards either
     * way.
     */
    void handleCheckResult(JSONObject event) {
        if (event != null) {
            // A missing status reads as -1, which is not 0 and so takes the new-user path.
            int status = event.optInt("status", -1);
            // status : 0(表示已经注册), 其他(表示没注册)
            if (status == 0) {
                ((LoginActivity) getActivity()).showVerifyStep(phoneNumber);
            } else {
                // A new number opens LoginRegisterStepActivity and finishes this one. A registered
                // number casts getActivity() to LoginActivity, which throws ClassCastException for any other
                // host.
                Intent intent = new Intent(getActivity(), LoginRegisterStepActivity.class);
                // The number travels as the phoneNum extra, and this activity then finishes so
                // back skips it.
                intent.putExtra("phoneNum", phoneNumber);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
    }

}

/*
 * Shows the account number, the bound phone and the WeChat binding, with tap actions to change or
 * bind them, or to log in when signed out. bindViews runs once in onCreate. refreshAccountInfo
 * runs on every onResume, so returning from the bind, verify or login screens shows current
 * values.
 */
package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.user.UserSession;
import app.util.PreferenceUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.login.BindNumberActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.view.ProfileItem;

/**
 * 我的账号，可查看手机号、微信绑定等
 */
public class MyAccountActivity extends BaseActivity {
    ProfileItem accountItem;
    ProfileItem phoneItem;
    ProfileItem wechatItem;

    void bindViews() {
        accountItem = (ProfileItem) findViewById(R.id.account);
        phoneItem = (ProfileItem) findViewById(R.id.phone);
        wechatItem = (ProfileItem) findViewById(R.id.wechat);
    }

    void refreshAccountInfo() {
        // When signed in, the account item shows the user ID and loses its click action.
        if (UserSession.getInstance().isLoggedIn()) {
            // 显示用户ID
            accountItem.getSummary().setText(Long.toString(UserSession.getInstance().getCurrentUser().getUserId()));
            accountItem.getMoreText().setText("");
            accountItem.setOnClickListener(null);
            phoneItem.setVisibility(View.VISIBLE);
            String phoneNum = PreferenceUtils.getPhoneNum();
            if (!TextUtils.isEmpty(phoneNum)) {
                // Keeps the first 3 and the last 4 of 11 digits, for example 12345678901 becomes
                // 123****8901. A number shorter than 11 characters is shown as it is.
                String maskedPhone = phoneNum.length() < 11 ? phoneNum : phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
                phoneItem.getSummary().setText(maskedPhone);
                phoneItem.getMoreText().setText("修改");
                phoneItem.setOnClickListener(view -> startActivity(new Intent(this, VerifyOldPhoneNumActivity.class)));
            } else if (PreferenceUtils.getLoginType() != 0) {
                phoneItem.getMoreText().setText("绑定");
                phoneItem.setOnClickListener(view -> startActivity(new Intent(this, BindNumberActivity.class)));
            }
            // 拉取微信号，显示
            ApiServices.getUserApi().getUserInfo(UserSession.getInstance().getCurrentUser().getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(result -> {
                    // The lookup runs on an IO thread and this callback runs on the main thread;
                    // an empty or missing name shows the item as unbound.
                    String wechatNum = result.getResponse().optString("wechatName");
                    if (!TextUtils.isEmpty(wechatNum)) {
                        wechatItem.getMoreText().setText("解绑");
                        wechatItem.getSummary().setText(wechatNum);
                    } else {
                        wechatItem.getSummary().setText("");
                        wechatItem.getMoreText().setText("绑定");
                    }
                }).createObserver());
            // The listener is set at once, before the lookup returns and whatever the binding
            // state turns out to be.
            wechatItem.setOnClickListener(new UnbindWechatClickListener(this));
        } else {
            // When signed out, the phone row is hidden, the account item opens the login screen
            // and the WeChat item gets its own listener.
            phoneItem.setVisibility(View.GONE);
            accountItem.getMoreText().setText("未登陆");
            wechatItem.getMoreText().setText("未绑定");
            wechatItem.setOnClickListener(new MyAccountClickListener(this));
            accountItem.setOnClickListener(view -> startActivity(new Intent(this, LoginActivity.class)));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAccountInfo();
    }
}

package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.PreferenceUtil;

import com.welrolin.quba.R;
import com.welrolin.quba.notice.LogoutNotice;
import com.welrolin.quba.view.ProfileItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: the profile tab's settings row opens it. Account (MyAccountActivity), about
 * (AbountQbActivity) and log out (account/logout, then the session is cleared and the LOGOUT
 * logout event and LogoutNotice tell the screens).
 */
public class SettingActivity extends BaseActivity {

    ProfileItem accountItem;
    ProfileItem aboutItem;
    View logoutButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getCustomActionBar().setTitle(R.string.settings);
        accountItem = findViewById(R.id.my_account);
        aboutItem = findViewById(R.id.about);
        logoutButton = findViewById(R.id.logout);
        accountItem.titleText.setText(R.string.my_account);
        aboutItem.titleText.setText(R.string.about_app);
        accountItem.setOnClickListener(v -> startActivity(new Intent(this, MyAccountActivity.class)));
        aboutItem.setOnClickListener(v -> startActivity(new Intent(this, AbountQbActivity.class)));
        logoutButton.setOnClickListener(v -> logout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        logoutButton.setVisibility(UserSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    void logout() {
        ApiServices.getAccountApi().logout()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (event.isSuccess()) {
                        UserSession.getInstance().setCurrentUser(null);
                        PreferenceUtil.clearPrefs("pref_user_data");
                        EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.LOGOUT, 0, null, null));
                        EventBus.getDefault().post(new LogoutNotice());
                        finish();
                    } else {
                        AppUtils.showToastText(this, event.getErrMsg());
                    }
                }).createObserver());
    }
}

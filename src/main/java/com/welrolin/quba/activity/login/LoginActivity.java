/*
 * Runs the login flow in one container. It starts on LoginStepOneFragment, swaps to
 * PasswordLoginFragment once a phone number is chosen, and passes activity results on to the share
 * SDK.
 */
package com.welrolin.quba.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.BaseActivity;
import com.umeng.socialize.UMShareAPI;

public class LoginActivity extends BaseActivity {
    LoginStepOneFragment initialFragment;
    PasswordLoginFragment phoneLoginFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initialFragment = new LoginStepOneFragment();
        replaceFragment(initialFragment, R.id.login_container);
    }

    /**
     * Replaces whatever is in login_container with a new PasswordLoginFragment that is given the
     * number before it is shown.
     */
    public void showVerifyStep(String phoneNum) {
        phoneLoginFragment = new PasswordLoginFragment();
        phoneLoginFragment.setPhoneNumber(phoneNum);
        replaceFragment(phoneLoginFragment, R.id.login_container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to UMShareAPI, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

package com.welrolin.quba.activity.login;

import android.text.TextUtils;
import android.util.Log;

import b.c.a.d_2;
import app.util.AppUtils;

import com.welrolin.quba.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.c.g_2;

import java.util.Map;

class ThirdPartyAuthListener implements UMAuthListener {
    final LoginStepOneFragment fragment;
    final g_2 platform;

    ThirdPartyAuthListener(LoginStepOneFragment fragment, g_2 platform) {
        this.fragment = fragment;
        this.platform = platform;
    }

    @Override
    public void onStart(g_2 platform) {
        Log.i("QB-FragmentNewUserLogin", "onStart授权开始: ");
    }

    @Override
    public void onComplete(g_2 platform, int action, Map<String, String> data) {
        // The constructor's platform decides the type, not the callback argument. Server login
        // types are WEIXIN 1, SINA 2 and QQ 3. Any other platform stays 0 and is not sent.
        int type = 0;
        if (this.platform == g_2.WEIXIN) {
            type = 1;
        } else if (this.platform == g_2.SINA) {
            type = 2;
        } else if (this.platform == g_2.QQ) {
            type = 3;
        }
        if (type > 0) {
            String avatarUrl = data.get("profile_image_url");
            // With an avatar URL, the image is loaded first and ImageUploadTarget carries type and
            // data onward. Without one, the login goes straight to the server.
            if (!TextUtils.isEmpty(avatarUrl)) {
                d_2
                        .a(fragment.n())
                        .g()
                        .load(avatarUrl)
                        .b(new ImageUploadTarget(this, type, data));
            } else {
                fragment.loginThirdParty(type, data);
            }
        }
    }

    @Override
    public void onError(g_2 platform, int action, Throwable t) {
        Log.e("QB-FragmentNewUserLogin", "onError授权异常: ", t);
        // Re-enables the button that loginWithPlatform disabled, so the user can retry another
        // way.
        fragment.nextButton.setEnabled(true);
        fragment.nextButton.setText(R.string.next);
        AppUtils.showToastText(fragment.n(), t.getMessage());
    }

    @Override
    public void onCancel(g_2 platform, int action) {
        Log.e("QB-FragmentNewUserLogin", "onCancel授权取消: ");
        fragment.nextButton.setEnabled(true);
        fragment.nextButton.setText(R.string.next);
    }
}

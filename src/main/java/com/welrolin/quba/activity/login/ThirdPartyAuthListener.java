/*
 * Receives the share SDK's authorisation callbacks for one platform sign-in started by
 * LoginStepOneFragment. On completion it maps the platform to login type 1, 2 or 3 and passes the
 * info map to loginThirdParty. When the map holds an avatar URL, the image is first loaded as a
 * file through Glide into ImageUploadTarget. Error and cancel both restore the fragment's next
 * button, and error also shows the message.
 */
package com.welrolin.quba.activity.login;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import app.util.AppUtils;

import com.welrolin.quba.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ThirdPartyAuthListener implements UMAuthListener {
    final LoginStepOneFragment fragment;
    /**
     * The platform the fragment requested; onComplete maps this stored value, not the callback
     * argument.
     */
    final SHARE_MEDIA platform;

    ThirdPartyAuthListener(LoginStepOneFragment fragment, SHARE_MEDIA platform) {
        this.fragment = fragment;
        this.platform = platform;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        Log.i("QB-FragmentNewUserLogin", "onStart授权开始: ");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        int type = 0;
        if (this.platform == SHARE_MEDIA.WEIXIN) {
            type = 1;
        } else if (this.platform == SHARE_MEDIA.SINA) {
            type = 2;
        } else if (this.platform == SHARE_MEDIA.QQ) {
            type = 3;
        }
        // Type 0 means the platform was not one of the three mapped ones, and nothing further
        // happens.
        if (type > 0) {
            String avatarUrl = data.get("profile_image_url");
            if (!TextUtils.isEmpty(avatarUrl)) {
                // ImageUploadTarget receives this listener, the type and the data map.
                Glide
                        .with(fragment.getActivity())
                        .asFile()
                        .load(avatarUrl)
                        .into(new ImageUploadTarget(this, type, data));
            } else {
                // Without an avatar URL, the data goes straight to the server login.
                fragment.loginThirdParty(type, data);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Log.e("QB-FragmentNewUserLogin", "onError授权异常: ", t);
        fragment.nextButton.setEnabled(true);
        fragment.nextButton.setText(R.string.next);
        AppUtils.showToastText(fragment.getActivity(), t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Log.e("QB-FragmentNewUserLogin", "onCancel授权取消: ");
        // Cancel restores the button without showing a message.
        fragment.nextButton.setEnabled(true);
        fragment.nextButton.setText(R.string.next);
    }
}

// Stand-in for UMeng share and sign-in (com.umeng.socialize), written for this project.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in. No platform app is present on this device, so getPlatformInfo reports
 * onStart and then onError with a "not installed" error on the main thread, as the SDK does when
 * the platform's app is missing; isInstall answers false.
 */
public class UMShareAPI {

    /** The SDK's error code for a missing platform app. */
    public static final int ERROR_NOT_INSTALLED = 2008;

    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, notInstalled(platform));
            }
        });
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        String app = platform == null ? "" : platform.appName();
        return new Throwable("错误码：" + ERROR_NOT_INSTALLED + " 错误信息：没有安装" + app + "应用");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

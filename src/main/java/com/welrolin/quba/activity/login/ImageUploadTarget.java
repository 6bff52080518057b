/*
 * Receives a downloaded avatar file from Glide, makes sure it is a JPEG and uploads it under a
 * random key, with OssUploadCallback finishing the step. Each early exit calls loginThirdParty
 * straight away with the params unchanged, so a broken avatar never blocks login.
 */
package com.welrolin.quba.activity.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.OssHelper;
import app.util.PictureStyle;

import java.io.File;
import java.util.Map;
import java.util.UUID;

class ImageUploadTarget extends SimpleTarget<File> {
    final ThirdPartyAuthListener host;
    final Map params;
    /**
     * position and params go back unchanged to loginThirdParty on every path. params is also the
     * map that OssUploadCallback adds the avatar URL to.
     */
    final int position;

    ImageUploadTarget(ThirdPartyAuthListener host, int position, Map params) {
        this.host = host;
        this.position = position;
        this.params = params;
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> glideAnimation) {
        String path = resource.getAbsolutePath();
        if (TextUtils.isEmpty(path)) {
            host.fragment.loginThirdParty(position, params);
            return;
        }

        // Non-JPEG files are converted into a sibling file with ".jpg" appended (a.png becomes
        // a.png.jpg), and that file is uploaded. If that fails, login goes ahead without an avatar.
        if (!PictureStyle.isJpg(path)) {
            if (!PictureStyle.convertToJpg(path, path + ".jpg")) {
                host.fragment.loginThirdParty(position, params);
                return;
            }
            path += ".jpg";
        }

        //首先得到随机的文件名，由uuid码生成，为空时用当前时间戳
        String key;
        key = UUID.randomUUID().toString();

        if (TextUtils.isEmpty(key)) {
            key = String.valueOf(System.currentTimeMillis());
        }
        //开始上传头像
        OssHelper.uploadImageAsync(path, new OssUploadCallback(this, key), key, host.fragment.getActivity());
    }
}

/*
 * Receives the result of a UMeng platform authorization. On success it maps the platform to a type
 * code; for WeChat, Weibo or QQ, and only when the returned map has a non-empty profile image URL,
 * it submits the map for account binding. Errors are logged and shown as a toast, and a cancel is
 * only logged.
 */
package com.welrolin.quba.recharge

import android.text.TextUtils
import android.util.Log
import app.util.AppUtils
import com.welrolin.quba.base.MyApplication
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * The media given at construction drives the type mapping; the share_media argument of each
 * callback is ignored.
 */
class ShareAuthListener2 internal constructor(internal val shareMedia: SHARE_MEDIA) : UMAuthListener {
    override fun onStart(share_media: SHARE_MEDIA) {
        Log.i("xjl", "onStart授权开始: ")
    }

    override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
        // Only the keys are logged; the values carry the platform's access tokens
        Log.i("xjl", "onComplete授权成功: " + map.keys)
        val type = when (shareMedia) {
            SHARE_MEDIA.WEIXIN -> 1
            SHARE_MEDIA.SINA -> 2
            SHARE_MEDIA.QQ -> 3
            else -> 0
        }
        // The type value only gates the call and is not forwarded.
        if (type > 0) {
            if (!TextUtils.isEmpty(map[ThirdPartyLoginHelper.profileImageKey])) {
                ThirdPartyLoginHelper.submitLogin(map)
            }
        }
    }

    override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
        Log.i("xjl", "onError: " + throwable.message)
        AppUtils.showToastText(MyApplication.getInstance(), throwable.message)
    }

    override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
        Log.i("xjl", "onError: $i")
    }

}

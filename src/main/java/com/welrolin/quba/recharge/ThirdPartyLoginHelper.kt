/*
 * Starts third-party authorization through the UMeng share SDK. When ShareAuthListener2 reports
 * success, the returned user map is sent to the server to bind the account. authorize must run
 * first, since submitLogin is reached here only from the listener's onComplete.
 */
package com.welrolin.quba.recharge

import android.app.Activity
import app.api.ApiServices
import app.api.ObserverFactory
import app.util.AesUtils
import com.google.gson.Gson
import com.welrolin.quba.base.MyApplication
import com.welrolin.quba.model.LoginParam
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ThirdPartyLoginHelper {
    internal var profileImageKey: String = "profile_image_url"

    fun authorize(media: SHARE_MEDIA, ac: Activity) {
        val config = UMShareConfig()
        // Requires authorization each time user info is fetched, so a new map comes back on every
        // call.
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(MyApplication.getInstance()).setShareConfig(config)
        // A new listener is created for each call and bound to the requested media.
        UMShareAPI.get(MyApplication.getInstance()).getPlatformInfo(ac, media, ShareAuthListener2(media))
    }

    internal fun submitLogin(map: Map<String, String>) {
        val source = Gson().toJson(map)

        // The map is serialized to JSON and encrypted through AesUtils before sending; the first
        // LoginParam argument is fixed at 1.
        val encrypted = AesUtils.encrypt(source)
        val param = LoginParam(1, encrypted)
        ApiServices.getAccountApi().bindThirdPart(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(BindWechatCallback).createObserver())
    }
}

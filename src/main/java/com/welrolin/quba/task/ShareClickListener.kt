/*
 * Handles the share tap by fetching the current user's info in the background and handing the
 * result to ShareResultCallback on the main thread. The share URL embeds the userId taken from
 * UserSession, so a logged-in user is assumed.
 */
package com.welrolin.quba.task

import android.view.View
import app.api.ObserverFactory
import app.api.ApiServices
import app.user.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//分享的按钮点事件
internal class ShareClickListener(val fragment: SeedShareDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val userInfo = UserSession.getInstance().user

        val urlFormat = "http://request.app-share.example/share/html/app.html?code=0&userId=${userInfo.userId}"
        val url = String.format(urlFormat)
        ApiServices.getUserApi().getUserInfo(UserSession.getInstance().user.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(ShareResultCallback(this, url)).createObserver())
        // The dialog closes right away, before the request completes; the callback still reaches
        // it through fragment.hostActivity.
        fragment.dismiss()
    }

}

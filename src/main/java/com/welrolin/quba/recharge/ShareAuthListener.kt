/*
 * Receives the social-login authorization result for the platform given to WithdrawActivity. On
 * success it maps that platform to a code. If the code is positive and the returned map has a
 * non-empty uid under the activity's key, the whole map goes to activity.login. Otherwise, and on
 * error or cancel, the bind layout is re-enabled so the user can try again.
 */
package com.welrolin.quba.recharge

import android.text.TextUtils
import android.util.Log
import android.widget.RelativeLayout
import com.welrolin.quba.R.id as ViewIds
import app.util.AppUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareAuthListener(private val activity: WithdrawActivity, private val shareMedia: SHARE_MEDIA) : UMAuthListener {

    override fun onStart(share_media: SHARE_MEDIA) {
        Log.i("devtag", "onStart授权开始: ")
    }

    override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
        // Only the keys are logged; the values carry the auth tokens.
        Log.i("devtag", "onComplete授权成功: " + map.keys.toString())


        // The switch uses the platform passed to the constructor, not the share_media argument of
        // the callback.
        val platform: Int = when (shareMedia) {
            SHARE_MEDIA.WEIXIN -> {
                1
            }
            SHARE_MEDIA.SINA -> {
                2
            }
            SHARE_MEDIA.QQ -> {
                3
            }
            else -> {
                0
            }
        }

        // Only WEIXIN, SINA and QQ give a positive code. For any other platform neither login nor
        // re-enabling happens.
        if (platform > 0) {
            val uid = map[activity.getUidKey()]
            if (!TextUtils.isEmpty(uid)) {

                activity.login(map)

            } else {
                val bindLayout = activity.findViewById<RelativeLayout>(ViewIds.bindLayout)
                bindLayout.isEnabled = true
            }
        }
    }

    override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
        val bindLayout = activity.findViewById<RelativeLayout>(ViewIds.bindLayout)
        bindLayout.isEnabled = true

        // The throwable's message may be null and is passed on as is.
        AppUtils.showToastText(activity, throwable.message)
    }

    override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
        val bindLayout = activity.findViewById<RelativeLayout>(ViewIds.bindLayout)
        bindLayout.isEnabled = true
    }
}

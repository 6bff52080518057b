/*
 * Builds a WeChat share from the user-info response, using nickName and avatarUrl together with
 * the URL supplied by ShareClickListener.
 */
package com.welrolin.quba.task

import app.api.EventBusHelper
import app.api.ObserverFactory
import com.welrolin.quba.view.common.SharePanel
import com.umeng.socialize.bean.SHARE_MEDIA

//分享结果回调方法
internal class ShareResultCallback(val parent: ShareClickListener, val shareUrl: String) : ObserverFactory.ResponseCallback {

    override fun onResult(rse: EventBusHelper.RequestEvent) {
        // optString returns an empty string when the key is missing, so absent fields yield blank
        // text rather than null.
        val nickName = rse.response.optString("nickName")
        val icon = rse.response.optString("avatarUrl")

        val sharePanel = com.welrolin.quba.view.common.SharePanel(parent.fragment.hostActivity)
        sharePanel.setShareData(parent.fragment.hostActivity, null, shareUrl, "来星途App收取金萌芽，抽金币赚真现金哦", "来自【$nickName】，已获得XX枚可兑换现金金币", icon)
        sharePanel.shareTo(SHARE_MEDIA.WEIXIN)
    }

}

/*
 * Handles the server reply for a collect-state request on a post card. A nonzero error code puts
 * the post back into the collected state, restores the highlighted star and shows the server
 * message. Success shows the cancellation toast.
 */
package com.welrolin.quba.post

import android.widget.ImageView

import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail

import app.util.AppUtils
import app.api.EventBusHelper
import app.api.ObserverFactory

internal class CollectCallback(private val header: PostCardHeaderView, private val detail: PostDetail, private val collectIcon: ImageView) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode != 0) {
            detail.isCollect = true
            collectIcon.setImageDrawable(header.context.resources.getDrawable(R.drawable.feed_ic_star_highlight))
            AppUtils.showToastText(header.context, event.errMsg)
        } else {
            AppUtils.showToastRes(header.context, R.string.collect_cancel_succeed)
        }
    }
}

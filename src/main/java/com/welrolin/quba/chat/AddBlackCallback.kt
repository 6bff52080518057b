/*
 * On a successful block request, marks ChatActivity's current partner as blocked, shows a toast
 * and switches the block icon to the blocked drawable. A failed event changes nothing.
 */
package com.welrolin.quba.chat

import android.widget.ImageView
import app.api.EventBusHelper
import app.api.ObserverFactory
import com.welrolin.quba.R.id as ViewIds
import app.util.ToastUtil
import com.welrolin.quba.R

internal class AddBlackCallback(private val activity: ChatActivity) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            // BlackListCheckCallback reads this flag, and CancelBlackCallback resets it.
            activity.currentBlack = true
            ToastUtil.showToast("你已拉黑该用户")
            val blackIcon = activity.findViewById<ImageView>(ViewIds.blackIcon)
            blackIcon.setImageResource(R.drawable.chat_black)
        }
    }
}

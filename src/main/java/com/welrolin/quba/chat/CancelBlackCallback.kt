/*
 * Counterpart of AddBlackCallback: on a successful unblock request, clears ChatActivity's blocked
 * flag, shows a toast and restores the unblocked icon. Failures change nothing.
 */
package com.welrolin.quba.chat

import android.widget.ImageView
import app.api.EventBusHelper
import app.api.ObserverFactory
import com.welrolin.quba.R.id as ViewIds
import app.util.ToastUtil
import com.welrolin.quba.R

internal class CancelBlackCallback(private val activity: ChatActivity) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            // With the flag false, BlackListCheckCallback may again set the no-block icon for
            // non-matching entries.
            activity.currentBlack = false
            ToastUtil.showToast("你已取消拉黑该用户")
            val blackIcon = activity.findViewById<ImageView>(ViewIds.blackIcon)
            blackIcon.setImageResource(R.drawable.chat_no_black)
        }
    }
}

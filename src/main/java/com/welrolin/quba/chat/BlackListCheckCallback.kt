/*
 * Parses a black-list response and sets ChatActivity's blocked flag and block icon according to
 * whether the current partner's id appears in the list. Entries are checked in list order. A
 * failed event, an unparseable body, a null list or an empty list leaves the flag and icon
 * unchanged.
 */
package com.welrolin.quba.chat

import android.widget.ImageView
import app.api.EventBusHelper
import app.api.ObserverFactory
import com.welrolin.quba.R.id as ViewIds
import app.util.GsonUtils
import com.welrolin.quba.R

internal class BlackListCheckCallback(private val activity: ChatActivity) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            val jsonObj = event.response
            // fromJson's result is nullable; when it is null, let skips the whole update.
            GsonUtils.fromJson<BlackInfoList>(jsonObj.toString(), BlackInfoList::class.java)?.let {
                it.blackList?.forEach { blackInfo ->
                    val userInfo = activity.userInfo
                    // A null userInfo gives a null userId, so an entry then matches only if its
                    // own id is null.
                    val userId = userInfo?.id
                    // A match with activity.userInfo's id marks blocked; other entries clear the
                    // flag only while no match has been seen.
                    if (blackInfo.id == userId) {
                        activity.currentBlack = true
                        val blackIcon = activity.findViewById<ImageView>(ViewIds.blackIcon)
                        blackIcon.setImageResource(R.drawable.chat_black)
                    } else if (!activity.currentBlack) {
                        // Example: list [7, 3], partner 3, flag false. Entry 7 sets the no-block
                        // icon, then entry 3 sets the flag and the blocked icon. A flag that was
                        // already true before this response is never cleared here.
                        activity.currentBlack = false
                        val blackIcon = activity.findViewById<ImageView>(ViewIds.blackIcon)
                        blackIcon.setImageResource(R.drawable.chat_no_black)
                    }

                }
            }
        }
    }
}

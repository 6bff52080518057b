/*
 * When the soft keyboard closes, dismisses the emoji popup and, after 100 ms, scrolls the message
 * list to position 0 through ScrollRunnable.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import com.welrolin.quba.R.id as ViewIds

internal class EmojiPopupCallback(val activity: ChatActivity) : com.apradanas.prismoji.listeners.OnSoftKeyboardCloseListener {
    override fun onKeyboardClose() {
        activity.emojPopUp?.dismiss()
        // The lookup is nullable, so a missing list skips the scroll.
        val activityRoot = activity.findViewById<RecyclerView?>(ViewIds.recyclerView)
        activityRoot?.postDelayed(ScrollRunnable(this), 100)
    }
}

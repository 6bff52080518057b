/*
 * Jumps the chat list straight to position 0, without animation. EmojiPopupCallback posts it, and
 * it reaches the activity through that callback.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import com.welrolin.quba.R.id as ViewIds

internal class ScrollRunnable(private val outer: EmojiPopupCallback) : Runnable {
    override fun run() {
        val view = outer.activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        view.scrollToPosition(0)
    }

}

/*
 * Animates the chat list to position 0, with the same effect as ScrollToTopRunnable2.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import com.welrolin.quba.R.id as ViewIds

internal class ScrollToTopTask(private val activity: ChatActivity) : Runnable {
    override fun run() {
        val view = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        view.smoothScrollToPosition(0)
    }
}

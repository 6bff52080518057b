/*
 * Smoothly scrolls the chat RecyclerView to position 0, animating instead of jumping as
 * ScrollRunnable does.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import com.welrolin.quba.R.id as ViewIds

internal class ScrollToTopRunnable2(private val activity: ChatActivity) : Runnable {
    override fun run() {
        val view = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        view.smoothScrollToPosition(0)
    }
}

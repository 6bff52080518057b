/*
 * When run, it smooth-scrolls the activity's recycler view straight to position 0, with no delay.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView

import com.welrolin.quba.R.id as ViewIds

class ScrollToTopRunnable(private val activity: ChatActivity) :
    Runnable {
    override fun run() {
        activity.findViewById<RecyclerView>(ViewIds.recyclerView)
            .smoothScrollToPosition(0)
    }
}

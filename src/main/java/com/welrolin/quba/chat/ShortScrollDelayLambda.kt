/*
 * A zero-argument callback that waits 150 ms on an RxJava timer, then smooth-scrolls the
 * activity's recycler view to position 0.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import android.util.Log

import com.welrolin.quba.R.id as ViewIds

import java.util.concurrent.TimeUnit

class ShortScrollDelayLambda(private val activity: ChatActivity) :
    Function0<Unit> {
    override fun invoke() {
        scheduleScroll()
    }

    private fun scheduleScroll() {
        // This is 50 ms shorter than ScrollDelayLambda. observeOn moves the timer's emission onto
        // the main thread before the view is touched.
        io.reactivex.Observable.timer(150, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                Log.d(
                    "DevLog",
                    "smoothScrollToPosition........" + 0
                )
                activity.findViewById<RecyclerView>(ViewIds.recyclerView)
                    .smoothScrollToPosition(
                        0
                    )
            }
    }
}

/*
 * Moves the reading progress ring forward by one on each timer tick, unless more than 8 seconds
 * have passed since the view's recordScrollStartTime, in which case the tick calls onTimeout
 * instead.
 */
package com.welrolin.quba.topic.detail

import com.welrolin.quba.view.RoundProgressBar
import com.welrolin.quba.R.id as ViewIds
import io.reactivex.functions.Consumer

class ReadTimeTickConsumer(private val view: ReadTimeCountView) : Consumer<Long> {
    override fun accept(t: Long?) {
        //超时停止
        if (System.currentTimeMillis() - view.recordScrollStartTime > 8 * 1000L) {
            view.onTimeout()
        } else {
            view.findViewById<RoundProgressBar>(ViewIds.progressBar).progress = view.findViewById<RoundProgressBar>(ViewIds.progressBar).currentProgress + 1
            // At 30 the view is marked finished, and the timer subscription is disposed and
            // cleared, so no further ticks arrive.
            if (view.findViewById<RoundProgressBar>(ViewIds.progressBar).currentProgress >= 30) {
                view.setFinished(true)
                val disposable = view.getDisposable()
                disposable?.dispose()
                view.setDisposable(null)
            }
        }
    }
}

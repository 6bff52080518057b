/*
 * Per-tick handler for an Rx timer during recording: counts ticks on the record view, refreshes
 * both time labels and the progress bar, and ends the recording at the limit.
 */
package com.welrolin.quba.view

import android.util.Log
import android.widget.TextView
import com.welrolin.quba.R
import io.reactivex.functions.Consumer

internal class RecordTimerConsumer<T>(private val recordView: AudioRecordView) : Consumer<Long> {

    override fun accept(p0: Long?) {
        // The count comes from this increment, not from the emitted value p0, which is only
        // logged.
        recordView.recordTotalTime +=  1
        Log.i("DEV", "record interval --------> ${p0}")

        val time = recordView.findViewById<TextView>(R.id.recordTime)
        time.text = "${recordView.recordTotalTime}\"/"

        val limit = recordView.findViewById<TextView>(R.id.recordLimitTime)
        limit.text = "${AudioRecordView.limitTime(recordView)}\""


        recordView.findViewById<RoundProgressBar>(R.id.progressBar).progress = recordView.recordTotalTime.toInt()

        // stop once the recording reaches its time limit
        if (recordView.recordTotalTime >= AudioRecordView.limitTime(recordView)) {
            // Example: with a limit of 60, the 60th tick makes the total 60 and stops recording;
            // >= also catches a total already past the limit.
            AudioRecordView.stopRecord(recordView)
        }
    }
}

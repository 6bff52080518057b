/*
 * Adapts an Int callback to the record view's round progress bar: each invocation writes the value
 * as the bar's progress.
 */
package com.welrolin.quba.view

import com.welrolin.quba.R

internal class ProgressUpdater(private val recordView: AudioRecordView) : Function1<Int,Unit> {

    override fun invoke(p1: Int) {

        this.updateProgress(p1)
    }

    fun updateProgress(themeId : Int) {
        // The bar is looked up by id on every call.
        recordView.findViewById<RoundProgressBar>(R.id.progressBar).progress = themeId
    }
}

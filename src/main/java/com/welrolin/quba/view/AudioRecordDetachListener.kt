/*
 * Stops the recorder, the view's audio player and its interval timer once the record view leaves
 * its window; attaching again restarts nothing.
 */
package com.welrolin.quba.view

import android.view.View
import com.audio.recorder.core.RecordManager

internal class AudioRecordDetachListener(private val recordView: AudioRecordView) : View.OnAttachStateChangeListener {

    override fun onViewDetachedFromWindow(v: View) {
        RecordManager.getInstance().stop()
        recordView.audioPlayer?.stop()
        recordView.timeInterval?.dispose()
    }

    override fun onViewAttachedToWindow(v: View) {

    }

}

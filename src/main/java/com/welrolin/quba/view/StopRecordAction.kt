/*
 * No-argument callback that stops the given record view's recording through
 * AudioRecordView.stopRecord.
 */
package com.welrolin.quba.view

internal class StopRecordAction(private val recordView: AudioRecordView) : Function0<Unit> {

    override fun invoke() {

        this.stopRecording()
    }

    fun stopRecording() {
        AudioRecordView.stopRecord(recordView)
    }
}

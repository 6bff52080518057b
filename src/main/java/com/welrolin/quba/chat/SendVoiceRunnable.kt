/*
 * Wraps an uploaded voice url and its recorded length in VoiceInfo JSON and sends it as a voice
 * message.
 */
package com.welrolin.quba.chat

import app.util.GsonUtils

internal class SendVoiceRunnable(private val outer: VoiceUploadCallback, private val url: String?) : Runnable {
    override fun run() {
        // position carries the recording time from VoiceRecordCallback, not a list index.
        val voiceInfo = VoiceInfo(url!!, outer.position)
        outer.outer.activity.sendVoiceMessage(GsonUtils.toJson(voiceInfo))
    }
}

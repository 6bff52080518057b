/*
 * Hides the activity's audio recording view when the view this listener is attached to is clicked.
 * GONE keeps the view in the layout, so it can be shown again.
 */
package com.welrolin.quba.chat

import android.view.View
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.view.AudioRecordView

internal class AudioRecordCloseListener(private val activity: ChatActivity) : android.view.View.OnClickListener {
    override fun onClick(v: View?) {
        val audioRecord = activity.findViewById<AudioRecordView>(ViewIds.audioRecordView)
        audioRecord.visibility = View.GONE
    }
}

/*
 * When the video item's view leaves the window, stops playback and destroys the player view;
 * attaching again does nothing here.
 */
package com.welrolin.quba.view

import android.view.View
import com.welrolin.quba.R
import com.tencent.rtmp.ui.TXCloudVideoView

class VideoDetachListener(private val videoItem: PostVideoItem) : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(v: View) {
        videoItem.mVodPlayer.stopPlay(true)
        videoItem.findViewById<TXCloudVideoView>(R.id.innerVideoView).onDestroy()
    }

    override fun onViewAttachedToWindow(v: View) {
    }
}

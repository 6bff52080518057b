/*
 * Vertical compound view for one voice clip: it inflates its layout, holds the clip path and
 * toggles playback when the wave area is tapped. Taps drive a state machine over currentPlayState
 * (idle, playing, paused) that swaps the play and suspend icons and creates, pauses or resumes an
 * AudioPlayer. Playback ending returns to idle, and detaching from the window releases the player.
 * Callers set path before the first tap and use setTime and configDelView for the time label and
 * delete icon.
 */
package com.welrolin.quba.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ToastUtil
import com.welrolin.quba.R
import com.welrolin.quba.post.AudioPlayer
import com.welrolin.quba.post.PlayState

class VoiceItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener{

    var playButton: ImageView
    var wave: ImageView
    var mTime: TextView
    var del: ImageView
    var audioPlayer: AudioPlayer? = null
    var currentPlayState = PlayState.IDLE


    var duration: Long = 0

    var path: String? = null

    init {

        orientation = VERTICAL

        View.inflate(context,R.layout.voice_item, this)

        playButton = findViewById<ImageView>(R.id.iv_play)

        wave = findViewById<ImageView>(R.id.iv_wave)
        mTime = findViewById<TextView>(R.id.tv_time)
        del = findViewById<ImageView>(R.id.iv_delete)


        // Only the wave container is registered here, so onClick acts on just that id.
        this.findViewById<LinearLayout>(R.id.audioWaveView).setOnClickListener(this)

        this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                release()
            }
        })
    }


    /**
     * Frees the media player and resets to idle with the play icon, so a re-attached item starts
     * fresh on the next tap.
     */
    private fun release() {
        audioPlayer?.mediaPlayer?.release()
        audioPlayer = null
        currentPlayState = PlayState.IDLE
        playButton.setImageResource(R.drawable.ic_voice_play)
    }

    private fun startAudioStateChange() {
        when (currentPlayState) {
            PlayState.IDLE -> {

                // TextUtils.isEmpty is also true for null, so path!! below runs only with a
                // non-empty path.
                if (TextUtils.isEmpty(this.path)) {
                    ToastUtil.showToast("音频文件异常，请稍后再试～")
                    return
                }

                // release the previous player before creating a new one
                audioPlayer?.mediaPlayer?.release()
                audioPlayer =AudioPlayer(this.path!!)

                // When playback ends naturally, icon and state reset, so the next tap builds a new
                // player.
                audioPlayer!!.completionListener = {
                    playButton.setImageResource(R.drawable.ic_voice_play)
                    currentPlayState = PlayState.IDLE
                }
                playButton.setImageResource(R.drawable.ic_voice_suspend)


                audioPlayer?.prepare()
                currentPlayState = PlayState.PLAYING
            }

            PlayState.PLAYING -> {
                audioPlayer?.pause()
                currentPlayState = PlayState.PAUSE
                playButton.setImageResource(R.drawable.ic_voice_play)
            }

            PlayState.PAUSE -> {
                audioPlayer?.start()
                currentPlayState = PlayState.PLAYING
                playButton.setImageResource(R.drawable.ic_voice_suspend)
            }
        }
    }

    override fun onClick(v: View?) {
        val id =v?.id

        when (id) {
            R.id.audioWaveView -> startAudioStateChange()
        }


    }




    fun configDelView(show : Boolean) {
        if (show)
            del.visibility = View.VISIBLE
        else
            del.visibility = View.GONE
    }

    fun setTime(time: String) {
        mTime.text = "${time}"
    }

}

/*
 * Plays one audio file through a single MediaPlayer and counts whole seconds of playback.
 * prepare() loads the file asynchronously, and onPrepared sets state to PLAYING, starts playback
 * and starts a one-second ticker that adds to elapsed and reports it to progressListener. pause
 * and start stop and restart the ticker but keep elapsed. stop and playback completion set elapsed
 * back to zero.
 */
package com.welrolin.quba.post

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AudioPlayer(val filePath: String) : MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    val mediaPlayer = MediaPlayer()
    var state = PlayState.IDLE

    var completionListener: (() -> Unit)? = null
    var progressListener: ((Int) -> Unit)? = null
    var timerDisposable: Disposable? = null
    var elapsed = 0L

    init {
        Log.i("AudioPlayer", "file name is " + filePath)
    }

    private fun prepareSource() {

        mediaPlayer.setDataSource(filePath)
        mediaPlayer.isLooping = false
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.prepareAsync()

    }

    fun pause() {
        if (mediaPlayer.isPlaying)
            mediaPlayer.pause()
        timerDisposable?.dispose()
    }

    /**
     * Resumes after pause(), and the new ticker keeps counting from the elapsed value that pause
     * left.
     */
    fun start() {
        mediaPlayer.start()
        startTicker()
    }

    /**
     * After onPrepared this does nothing until stop() sets state back to IDLE, because completion
     * leaves state at PLAYING.
     */
    fun prepare() {
        if (state == PlayState.PLAYING) {
            return
        }
        prepareSource()
    }

    fun stop() {
        mediaPlayer.stop()
        // reset() returns the MediaPlayer to its idle state, so prepareSource can set the data
        // source again.
        mediaPlayer.reset()
        state = PlayState.IDLE
        elapsed = 0L
        timerDisposable?.dispose()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        Log.i("AudioPlayer", "onCompletion......")
        elapsed = 0L
        timerDisposable?.dispose()
        completionListener?.invoke()

    }

    override fun onPrepared(mp: MediaPlayer?) {
        Log.i("AudioPlayer", "onPrepared......")
        state = PlayState.PLAYING
        mp?.start()
        startTicker()
    }

    @SuppressLint("CheckResult")
    private fun startTicker() {
        // Ticks are produced on an io thread and delivered on the main thread, where
        // PlaybackTickConsumer adds one to elapsed for each tick.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
            subscribe(PlaybackTickConsumer(this))
    }
}

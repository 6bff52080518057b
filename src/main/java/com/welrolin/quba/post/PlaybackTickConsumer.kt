package com.welrolin.quba.post

import io.reactivex.functions.Consumer

// Counts the elapsed playback seconds and reports them to the progress listener.
class PlaybackTickConsumer(val player: AudioPlayer) : Consumer<Long> {

    /**
     * The emitted value is ignored, and each call adds exactly one second.
     */
    override fun accept(t: Long?) {
        player.elapsed = player.elapsed.plus(1)
        player.progressListener?.invoke(player.elapsed.toInt())
    }
}

/*
 * Runnable posted by SoundPlayer.play; it plays the loaded sound when play is true, and skips it
 * if stopSound has cleared the pool before it runs.
 */
package com.luck.picture.lib.sound;

/**
 * 播放声音的任务
 */
final class PlaySoundTask implements Runnable {
    final boolean play;

    PlaySoundTask(boolean play) {
        this.play = play;
    }

    @Override
    public void run() {
        if (SoundPlayer.soundPool != null) {
            SoundPlayer.playSound(play, SoundPlayer.soundPool);
        }
    }
}

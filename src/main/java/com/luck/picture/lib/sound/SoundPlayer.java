/*
 * Keeps one shared SoundPool. play creates the pool and loads the sound on first use, then posts a
 * PlaySoundTask 20 ms later. stopSound stops and releases the pool and clears the field, so the
 * next play rebuilds it.
 */
package com.luck.picture.lib.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.luck.picture.lib.R;

public class SoundPlayer {
    private boolean enabled;
    static SoundPool soundPool;
    private static int soundId;

    public static void stopSound() {
        if (null != soundPool) {
            soundPool.stop(soundId);
            soundPool.release();
        }
        soundPool = null;
    }

    public static void play(Context context, boolean play) {
        if (null == soundPool) {
            // The pool allows one stream at a time, on the alarm stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
            soundId = soundPool.load(context, R.raw.music, 1);
        }
        // new Handler() binds to the calling thread's Looper, so play must be called from a thread
        // that has one.
        new Handler().postDelayed(new PlaySoundTask(play), 20);
    }

    public static void playSound(boolean play, SoundPool soundPool) {
        if (play) {
            //参数依次为：声音id、左右声道音量(0-1)、优先级、循环次数(1为重复播放一次)、播放速率(0.5-2.0)
            soundPool.play(soundId, 0.1f, 0.5f, 0, 1, 1);
        }
    }
}

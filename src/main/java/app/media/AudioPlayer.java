package app.media;

import android.media.MediaPlayer;
import android.util.Log;

public class AudioPlayer implements AudioTransport {

    private final String tag = AudioPlayer.class.getName();

    private MediaPlayer player;

    private String source;

    /**
     * The source is only read in start(), so a bad path surfaces at playback time, not here.
     */
    public AudioPlayer(String source) {
        this.source = source;
        player = new MediaPlayer();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean pause() {
        player.pause();
        return false;
    }

    /**
     * prepare() is synchronous and blocks the caller until ready. Failures are logged, not thrown.
     */
    @Override
    public boolean start() {
        try {
            player.setDataSource(source);
            player.prepare();
            player.start();
            return true;
        } catch (Exception e) {
            Log.e(tag, "prepare() failed");
        }
        return false;
    }

    /**
     * Releases and nulls the player, so this instance cannot be started again afterwards.
     */
    @Override
    public boolean stop() {
        player.stop();
        player.release();
        player = null;
        return false;
    }
}

package app.media;

/**
 * Shared start/stop contract for AudioPlayer and AudioRecorder.
 */
public interface AudioTransport {
    boolean start();
    boolean stop();

}

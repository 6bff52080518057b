package app.media;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class AudioRecorder implements AudioTransport {

    private final String tag = AudioRecorder.class.getName();

    private MediaRecorder recorder;

    private String outputPath;

    public AudioRecorder(String file) {
        outputPath = file;
        recorder = new MediaRecorder();
    }

    /**
     * MediaRecorder needs this order: source, format, output file and encoder, then prepare, then
     * start.
     */
    @Override
    public boolean start() {
        Log.i("kestrel", outputPath);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e(tag, "prepare() failed" + e);
        }
        recorder.start();
        return false;
    }

    /**
     * One-shot: after release the recorder is null, so this instance cannot record again.
     */
    @Override
    public boolean stop() {
        recorder.stop();
        recorder.release();
        recorder = null;
        return false;
    }
}

// Stand-in for the audio recorder library (com.audio.recorder.core), written for this project.
// The project only calls getInstance().stop(); start, the result listener and the output folder
// are here so a recording view can use it. Written from the callers.
package com.audio.recorder.core;

import android.media.MediaRecorder;

import java.io.File;

/** Records the microphone to an AAC (.m4a) file, one recording at a time. */
public final class RecordManager {

    /** Receives the finished recording. */
    public interface RecordResultListener {
        void onResult(File result);
    }

    private static final RecordManager INSTANCE = new RecordManager();

    private MediaRecorder recorder;
    private File output;
    private String recordDir;
    private RecordResultListener resultListener;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** Folder for new recordings (default: the system temp folder). */
    public void changeRecordDir(String dir) {
        recordDir = dir;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Starts a new recording; returns false when the microphone cannot be opened. */
    public synchronized boolean start() {
        stop();
        File dir = new File(recordDir != null ? recordDir : System.getProperty("java.io.tmpdir", "."));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        output = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(output.getAbsolutePath());
            r.prepare();
            r.start();
            recorder = r;
            return true;
        } catch (Exception | Error e) {
            r.release();
            output = null;
            return false;
        }
    }

    /** Ends the recording, if any, and hands its file to the result listener. */
    public synchronized void stop() {
        MediaRecorder r = recorder;
        if (r == null) {
            return;
        }
        recorder = null;
        boolean ok = true;
        try {
            r.stop();
        } catch (RuntimeException tooShort) {
            ok = false;
        } finally {
            r.release();
        }
        File file = output;
        output = null;
        if (ok && file != null && resultListener != null) {
            resultListener.onResult(file);
        }
    }
}

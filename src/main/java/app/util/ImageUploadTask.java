package app.util;

import android.app.Activity;
import android.text.TextUtils;

import b.a.a.a.a.a.a_2;
import b.a.a.a.a.e.ia;
import b.a.a.a.a.e.ta;

import java.net.URLConnection;

/**
 * Runs one upload on a ThreadDispatcher thread. An empty url ends it before any client is created,
 * and any exception ends the task without a report.
 */
final class ImageUploadTask implements Runnable {
    final String url;
    final String fileName;
    final Activity activity;
    final a_2 config;

    ImageUploadTask(String url, String fileName, Activity activity, a_2 config) {
        this.url = url;
        this.fileName = fileName;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            ia metadata = new ia();
            // guessContentTypeFromName returns null for an unknown file extension.
            metadata.e(URLConnection.guessContentTypeFromName(fileName));
            ta put = new ta(OssHelper.BUCKET_NAME, url, fileName);
            put.a(metadata);
            put.a(new TaskView(this));
            OssHelper.createClient(activity).a(put, config);
        } catch (Exception e) {
        }
    }
}

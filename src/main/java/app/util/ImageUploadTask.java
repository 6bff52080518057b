/*
 * Runnable that starts one asynchronous upload of a local file to the configured bucket. It
 * guesses the content type from the file name, reports progress through a TaskView and reports
 * completion through the given callback.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.net.URLConnection;

final class ImageUploadTask implements Runnable {
    final String url;
    final String fileName;
    final Activity activity;
    final OSSCompletedCallback config;

    ImageUploadTask(String url, String fileName, Activity activity, OSSCompletedCallback config) {
        this.url = url;
        this.fileName = fileName;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        // An empty object key means nothing is uploaded and the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType(URLConnection.guessContentTypeFromName(fileName));
            // url is the object key inside the bucket; fileName is the local path whose contents
            // are sent.
            PutObjectRequest put = new PutObjectRequest(OssHelper.BUCKET_NAME, url, fileName);
            put.setMetadata(metadata);
            put.setProgressCallback(new TaskView(this));
            OssHelper.createClient(activity).asyncPutObject(put, config);
        } catch (Exception e) {
        }
    }
}

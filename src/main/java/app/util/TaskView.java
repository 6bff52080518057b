package app.util;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * Logs the progress of an ImageUploadTask.
 */
final class TaskView implements OSSProgressCallback<PutObjectRequest> {
    final ImageUploadTask task;

    TaskView(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Log.d("ImageUploadTask", task.fileName + ": " + currentSize + "/" + totalSize);
    }
}

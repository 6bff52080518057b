/*
 * Creates timestamped image or video files in a folder under the shared pictures directory, turns
 * them into URIs that can be shared with other apps, and remembers the last file created. It also
 * extracts a video frame on a background thread and keeps decoded frames in a memory cache bounded
 * by bytes, so a repeated path is answered at once.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MediaUtils {
  public static final int IMAGE_TYPE = 1;
  public static final int VIDEO_TYPE = 2;

  public static File lastCapturedFile;
  /**
   * sizeOf returns bytes, so the bound is 30 * 1024 * 1024 = 31457280 bytes of bitmap memory, not
   * 30 entries. Least recently used frames are evicted once the bound is passed.
   */
  static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(30 * 1024 * 1024) {
    @Override
    protected int sizeOf(String key, Bitmap value) {
      return value.getByteCount();
    }
  };

  /** Null when createMediaFile gives no file (no storage folder, or an unknown type). */
  public static Uri getMediaUri(Context context, int type) {
    Uri uri;
    File file = createMediaFile(type);
    if (file == null) {
      return null;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
    } else {
      uri = Uri.fromFile(file);
    }
    return uri;
  }

  public static File createMediaFile(int type) {
    File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image");
    if (!storageDir.exists()) {
      if (!storageDir.mkdirs()) {
        return null;
      }
    }
    // The timestamp has second resolution, so two calls within the same second return the same
    // path.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    File mediaFile;
    if (type == IMAGE_TYPE) {
      mediaFile = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    } else if (type == VIDEO_TYPE) {
      mediaFile = new File(storageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
    } else {
      return null;
    }
    // Set before anything is written to the file, and replaced by each call, including calls whose
    // file is never used.
    lastCapturedFile = mediaFile;
    return mediaFile;
  }


  public interface FrameCallback {
    void onFrameLoaded(Bitmap bitmap);
  }

  public static void loadThumbnail(String path, FrameCallback callback) {
    // A cache hit calls back synchronously on the caller's thread. A miss calls back later on the
    // main thread from onPostExecute.
    if (bitmapCache.get(path) != null) {
      callback.onFrameLoaded(bitmapCache.get(path));
      return;
    }
    VideoFrameTask task = new VideoFrameTask(callback);
    task.execute(path);
  }

  public static class VideoFrameTask extends AsyncTask<String, Integer, Bitmap> {
    private FrameCallback callback;

    public VideoFrameTask(FrameCallback callback) {
      super();
      this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
      Bitmap bitmap = null;
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      String filePath = params[0];
      try {
        HashMap<String, String> headers = new HashMap<>();
        if (filePath.startsWith("http")) {
          headers.put("Accept-Encoding", "gzip, deflate, sdch");
          headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
          retriever.setDataSource(filePath, headers);
        } else {
          retriever.setDataSource(filePath);
        }
        bitmap = retriever.getFrameAtTime();
        // If no frame is found, put receives null and throws; the catch below logs that and bitmap
        // stays null.
        bitmapCache.put(filePath, bitmap);
      } catch (Exception ex) {
        Log.d("MVK", "path " + filePath + " error in get Frame.... " + ex.getMessage());
      } finally {
        try {
          retriever.release();
        } catch (Exception ignored) {
        }
      }
      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      super.onPostExecute(bitmap);
      // A failed extraction produces no callback at all.
      if (callback != null && bitmap != null) {
        callback.onFrameLoaded(bitmap);
      }
    }
  }
}

// Stand-in for PictureSelector, old support-library API (com.luck.picture.lib), written for this project.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The picker screen (views built in code): a grid of the device's pictures or videos from
 * MediaStore, newest first. In single mode a tap returns that item; in multiple mode taps pick up
 * to maxSelectNum items and the done button returns them. Picked pictures are cut to the aspect
 * ratio (enableCrop) and re-encoded as JPEG (compress) before returning; the result goes back
 * through PictureSelector.putIntentResult.
 */
public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_PERMISSION = 0x1A1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newFixedThreadPool(2);
    private final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final List<LocalMedia> media = new ArrayList<>();
    private final List<LocalMedia> picked = new ArrayList<>();
    private PictureSelectionConfig config;
    private PictureParameterStyle style;
    private MediaAdapter adapter;
    private TextView doneView;
    private TextView emptyView;
    private boolean finishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        config = PictureSelectionConfig.getInstance();
        style = config.style != null ? config.style : new PictureParameterStyle();
        if (config.selectionMedias != null) {
            picked.addAll(config.selectionMedias);
        }
        setContentView(buildContent());
        if (style.pictureStatusBarColor != 0 && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(style.pictureStatusBarColor);
        }
        if (style.isChangeStatusBarFontColor && Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        String[] permissions = readPermissions();
        if (Build.VERSION.SDK_INT >= 23 && !granted(permissions)) {
            requestPermissions(permissions, REQUEST_PERMISSION);
        } else {
            loadMedia();
        }
    }

    // ---------------------------------------------------------------- screen

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private int color(int styled, int fallback) {
        return styled != 0 ? styled : fallback;
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(color(style.pictureContainerBackgroundColor, Color.parseColor("#1E1E1E")));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(color(style.pictureTitleBarBackgroundColor, Color.parseColor("#393A3E")));
        TextView back = new TextView(this);
        back.setText("取消");
        back.setTextColor(color(style.pictureCancelTextColor, Color.WHITE));
        back.setPadding(dp(16), 0, dp(16), 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        TextView title = new TextView(this);
        title.setText(config.mimeType == PictureMimeType.ofVideo() ? "所有视频" : "相机胶卷");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(color(style.pictureTitleTextColor, Color.WHITE));
        title.setGravity(Gravity.CENTER);
        doneView = new TextView(this);
        doneView.setPadding(dp(16), 0, dp(16), 0);
        doneView.setGravity(Gravity.CENTER);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        if (config.selectionMode == PictureConfig.SINGLE) {
            doneView.setVisibility(View.INVISIBLE);
        }
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout body = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(Math.max(1, config.imageSpanCount));
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMediaClicked(media.get(position));
            }
        });
        body.addView(grid);
        emptyView = new TextView(this);
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("正在加载...");
        body.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        updateDone();
        return root;
    }

    private void updateDone() {
        int n = picked.size();
        boolean enabled = n > 0 && n >= config.minSelectNum;
        doneView.setEnabled(enabled);
        doneView.setTextColor(enabled ? color(style.pictureCompleteTextColor, Color.parseColor("#43C117"))
                : color(style.pictureUnCompleteTextColor, Color.parseColor("#9B9B9B")));
        doneView.setText(n == 0 ? "完成" : (style.isOpenCompletedNumStyle || config.maxSelectNum > 1)
                ? "完成(" + n + "/" + config.maxSelectNum + ")" : "完成");
    }

    private int indexOfPicked(LocalMedia m) {
        for (int i = 0; i < picked.size(); i++) {
            String p = picked.get(i).getPath();
            if (p != null && p.equals(m.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void onMediaClicked(LocalMedia m) {
        if (finishing) {
            return;
        }
        if (config.selectionMode == PictureConfig.SINGLE) {
            picked.clear();
            picked.add(m);
            done();
            return;
        }
        int index = indexOfPicked(m);
        if (index >= 0) {
            picked.remove(index);
        } else if (picked.size() >= config.maxSelectNum) {
            String unit = config.mimeType == PictureMimeType.ofVideo() ? "个视频" : "张图片";
            Toast.makeText(this, "你最多可以选择" + config.maxSelectNum + unit, Toast.LENGTH_SHORT).show();
            return;
        } else {
            picked.add(m);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void done() {
        if (finishing || picked.isEmpty() || picked.size() < config.minSelectNum) {
            return;
        }
        finishing = true;
        doneView.setEnabled(false);
        final List<LocalMedia> result = new ArrayList<>(picked);
        final Context context = getApplicationContext();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (LocalMedia m : result) {
                    m.setChecked(true);
                    process(context, config, m);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        worker.shutdownNow();
    }

    // ---------------------------------------------------------------- permission and loading

    private String[] readPermissions() {
        // Apps that target Android 13 or later ask for the media permissions instead.
        if (Build.VERSION.SDK_INT >= 33 && getApplicationInfo().targetSdkVersion >= 33) {
            return new String[]{config.mimeType == PictureMimeType.ofVideo()
                    ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_MEDIA_IMAGES"};
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    }

    private boolean granted(String[] permissions) {
        for (String p : permissions) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        boolean ok = grantResults.length > 0;
        for (int r : grantResults) {
            ok &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (ok) {
            loadMedia();
        } else {
            Toast.makeText(this, "读取相册权限被拒绝", Toast.LENGTH_SHORT).show();
            cancel();
        }
    }

    private void loadMedia() {
        final Context context = getApplicationContext();
        final boolean video = config.mimeType == PictureMimeType.ofVideo();
        final boolean gif = config.isGif;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> found = query(context, video, gif);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        media.clear();
                        media.addAll(found);
                        adapter.notifyDataSetChanged();
                        emptyView.setText(video ? "没有找到视频" : "没有找到图片");
                        emptyView.setVisibility(media.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @SuppressWarnings("deprecation")
    static List<LocalMedia> query(Context context, boolean video, boolean includeGif) {
        List<LocalMedia> list = new ArrayList<>();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, projection, MediaStore.MediaColumns.SIZE + ">0", null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                String mime = c.getString(1);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                if (!includeGif && PictureMimeType.isGif(mime)) {
                    continue;
                }
                LocalMedia m = new LocalMedia(path, video ? c.getLong(5) : 0,
                        video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage(),
                        mime != null ? mime : (video ? "video/mp4" : "image/jpeg"));
                m.setWidth(c.getInt(2));
                m.setHeight(c.getInt(3));
                m.setSize(c.getLong(4));
                list.add(m);
            }
        } catch (RuntimeException e) {
            // no media store, or no permission: an empty list
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- crop and compress

    /** Cuts (enableCrop + aspect ratio) and re-encodes (compress) a picked picture. */
    static void process(Context context, PictureSelectionConfig cfg, LocalMedia m) {
        if (m.getMimeType() != PictureMimeType.ofImage() || m.getPath() == null) {
            return;
        }
        if (PictureMimeType.isGif(m.getPictureType())) {
            if (cfg.isCompress) {
                m.setCompressPath(m.getPath());
                m.setCompressed(true);
            }
            return;
        }
        String source = m.getPath();
        if (cfg.enableCrop && cfg.aspectRatioX > 0 && cfg.aspectRatioY > 0) {
            Bitmap bitmap = decode(source, 2048);
            if (bitmap != null) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int cw = w, ch = w * cfg.aspectRatioY / cfg.aspectRatioX;
                if (ch > h) {
                    ch = h;
                    cw = h * cfg.aspectRatioX / cfg.aspectRatioY;
                }
                Bitmap cut = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
                String out = write(context, cut, "CROP", 95);
                if (out != null) {
                    m.setCutPath(out);
                    m.setCut(true);
                    source = out;
                }
            }
        }
        if (cfg.isCompress) {
            String out = null;
            if (new File(source).length() > cfg.minimumCompressSize * 1024L) {
                Bitmap bitmap = decode(source, 1920);
                if (bitmap != null) {
                    out = write(context, bitmap, "CMP", Math.max(1, Math.min(100, cfg.compressQuality)));
                }
            }
            m.setCompressPath(out != null ? out : source);
            m.setCompressed(true);
        }
    }

    /** Decodes a picture at no more than about maxSide pixels a side, upright per its EXIF data. */
    static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
            // no EXIF data: keep as decoded
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static String write(Context context, Bitmap bitmap, String tag, int quality) {
        File out = new File(PictureFileUtils.getCacheDir(context), "IMG_" + tag + "_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- grid

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public Object getItem(int position) {
            return media.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell(PictureSelectorActivity.this);
            cell.bind(media.get(position));
            return cell;
        }
    }

    /** A square grid cell: thumbnail, pick mark and, for videos, the duration. */
    private class Cell extends FrameLayout {
        final ImageView image;
        final TextView mark;
        final TextView duration;

        Cell(Context context) {
            super(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#333333"));
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mark = new TextView(context);
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            mark.setPadding(dp(6), dp(2), dp(6), dp(2));
            addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            duration = new TextView(context);
            duration.setTextColor(Color.WHITE);
            duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            duration.setPadding(dp(4), dp(2), dp(4), dp(2));
            addView(duration, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        void bind(final LocalMedia m) {
            int index = indexOfPicked(m);
            if (config.selectionMode == PictureConfig.SINGLE) {
                mark.setVisibility(GONE);
            } else {
                mark.setVisibility(VISIBLE);
                mark.setText(index < 0 ? "○" : (style.isOpenCheckNumStyle ? String.valueOf(index + 1) : "✓"));
                mark.setBackgroundColor(index < 0 ? Color.TRANSPARENT : Color.parseColor("#43C117"));
            }
            image.setAlpha(index < 0 ? 1f : 0.6f);
            if (m.getMimeType() == PictureMimeType.ofVideo()) {
                long s = m.getDuration() / 1000;
                duration.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
                duration.setVisibility(VISIBLE);
            } else {
                duration.setVisibility(GONE);
            }
            final String path = m.getPath();
            image.setTag(path);
            Bitmap cached = thumbs.get(path);
            image.setImageBitmap(cached);
            if (cached == null) {
                final boolean video = m.getMimeType() == PictureMimeType.ofVideo();
                final int size = Math.max(dp(90), getResources().getDisplayMetrics().widthPixels / Math.max(1, config.imageSpanCount));
                worker.execute(new Runnable() {
                    @Override
                    @SuppressWarnings("deprecation")
                    public void run() {
                        final Bitmap thumb = video
                                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                                : decode(path, size);
                        if (thumb == null) {
                            return;
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                thumbs.put(path, thumb);
                                if (path.equals(image.getTag())) {
                                    image.setImageBitmap(thumb);
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}

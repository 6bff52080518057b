package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The phone's media store (Robolectric has none): the "media" provider, a table of images and one
 * of videos, and the camera roll that the phone holds at start.
 */
public class Gallery extends ContentProvider {

    private static final int[] COLOURS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFD54F};
    private SQLiteDatabase db;

    /** Registers the provider, then takes a few pictures and a three-second video, as a camera would. */
    public static void install(Context context) throws IOException {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < COLOURS.length; i++) {
            Bitmap picture = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888);
            picture.eraseColor(COLOURS[i]);
            File file = new File(camera, "IMG_" + (i + 1) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            add(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", now - 60 * i, null);
        }
        // Decoded here, on the main thread, before any worker decodes a thumbnail: it also is the video's frame.
        Bitmap frame = BitmapFactory.decodeFile(new File(camera, "IMG_1.jpg").getPath());
        File video = new File(camera, "VID_1.mp4");
        Files.write(video.toPath(), mp4(3000));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame);
        add(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, "video/mp4", now, 3000L);
    }

    private static void add(Context context, Uri table, File file, String mime, long date, Long duration) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.WIDTH, 1080);
        row.put(MediaStore.MediaColumns.HEIGHT, 1440);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_ADDED, date);
        row.put(MediaStore.Video.VideoColumns.DURATION, duration);
        context.getContentResolver().insert(table, row);
    }

    /** An MP4 of a movie header only (ftyp and moov/mvhd) that lasts ms milliseconds. */
    private static byte[] mp4(int ms) {
        ByteBuffer b = ByteBuffer.allocate(16 + 8 + 108);
        b.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
        b.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).putInt(0x10000).putShort((short) 0x100);
        b.position(b.position() + 10);
        for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
            b.putInt(m);
        }
        b.position(b.position() + 24);
        return b.putInt(2).array();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " mime_type TEXT, width INTEGER, height INTEGER, _size INTEGER, date_added INTEGER, duration INTEGER)");
        }
        return true;
    }

    /** content://media/external/images/media or .../video/media: the table is the second segment. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}

package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.luck.picture.lib.style.PictureParameterStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;

/**
 * Picture helpers of the pickers and uploads.
 */
public class PictureStyle {

    /** Where saved pictures go. */
    public static final String downloadDir =
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "quba").getPath();

    public static void prepareDownloadDir() {
        new File(downloadDir).mkdirs();
    }

    public static boolean copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The pickers' look: a white title bar with dark text, numbered picks, the count on the done button. */
    public static PictureParameterStyle defaultStyle() {
        PictureParameterStyle style = new PictureParameterStyle();
        style.isChangeStatusBarFontColor = true;
        style.isOpenCompletedNumStyle = true;
        style.isOpenCheckNumStyle = true;
        style.pictureStatusBarColor = Color.WHITE;
        style.pictureTitleBarBackgroundColor = Color.WHITE;
        style.pictureTitleTextColor = Color.BLACK;
        style.pictureCancelTextColor = Color.BLACK;
        return style;
    }

    public static boolean isJpg(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    /**
     * Writes the picture at src as a JPEG file at dst. Returns false if src cannot be decoded or
     * dst cannot be written.
     */
    public static boolean convertToJpg(String src, String dst) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

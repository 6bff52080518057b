package app.util;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/** Image file facts that the image views choose by. */
public class ImageUtil {

    /** The EXIF orientation of the file (1 normal), or 0 when it has none or can't be read. */
    public static int getExifOrientation(File file) {
        try {
            return new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException e) {
            return 0;
        }
    }
}

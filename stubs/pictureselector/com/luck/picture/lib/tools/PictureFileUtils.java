// Stand-in for PictureSelector, old support-library API (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/** The folder where the picker writes compressed and cropped copies. */
public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    public static File getCacheDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "picture_cache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes the compressed and cropped copies made by the picker. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }
}

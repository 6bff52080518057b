package app.util

import android.graphics.Bitmap
import com.welrolin.quba.base.MyApplication
import java.io.File
import java.io.FileOutputStream

/** Where the app keeps files it makes itself, such as video covers before upload. */
object SDCardManager {

    val coverCacheDir: String
        get() = File(MyApplication.getInstance().cacheDir, "cover").apply { mkdirs() }.absolutePath

    fun saveBitmap(bitmap: Bitmap, path: String) {
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}

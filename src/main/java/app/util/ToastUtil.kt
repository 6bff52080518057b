/*
 * Shows short toasts using the application instance as context; show2 differs only in taking a
 * nullable string.
 */
package app.util

import android.widget.Toast
import com.welrolin.quba.base.MyApplication

class ToastUtil {

    companion object {

        @JvmStatic
        fun showToast(toast: String) {
            Toast.makeText(MyApplication.getInstance(), toast, Toast.LENGTH_SHORT).show()
        }

        /** The name many callers give showToast. */
        @JvmStatic
        fun show2(toast: String?) {
            Toast.makeText(MyApplication.getInstance(), toast, Toast.LENGTH_SHORT).show()
        }
    }
}

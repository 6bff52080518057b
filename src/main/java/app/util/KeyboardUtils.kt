/*
 * Hides the soft keyboard through the input method service, either for the activity's focused view
 * or for each view in a list.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 键盘工具
 */
object KeyboardUtils {

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus
        // Without a focused view nothing is hidden.
        view?.run {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 隐藏某个view的键盘
     * @param views
     */
    fun hideKeyboardForViews(context: Context, views: List<View>?) {
        // A null list returns before the service is looked up.
        views ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        views.forEach {
            imm.hideSoftInputFromWindow(it.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

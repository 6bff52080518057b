/*
 * On each global layout pass, and only while the dialog is showing, it reads the visible frame of
 * the activity's content view. It then passes the dialog the screen height minus that visible
 * height, which is the space covered by the keyboard.
 */
package com.welrolin.quba.task

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import com.welrolin.quba.activity.MainActivity
import com.welrolin.quba.view.dialog.ActionPanelDialog

internal class KeyboardLayoutListener(private val dialog: ActionPanelDialog, private val activity: MainActivity) : ViewTreeObserver.OnGlobalLayoutListener {


    override fun onGlobalLayout() {
        if (dialog.isShowing()) {
            val r = Rect()
            activity.findViewById<View>(android.R.id.content).getWindowVisibleDisplayFrame(r)
            dialog?.setKeyboardHeight(r.height())
            val dm = DisplayMetrics()
            activity?.getWindowManager()?.getDefaultDisplay()?.getMetrics(dm)
            val screenHeight = dm.heightPixels
            // For example, a screen of 1920 px with a visible frame of 1200 px sets 720. This
            // value replaces the visible height set just above.
            dialog?.setKeyboardHeight(screenHeight - r.height())
        }
    }
}

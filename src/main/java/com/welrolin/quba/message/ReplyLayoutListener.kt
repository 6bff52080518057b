/*
 * While the reply dialog is showing, each layout pass sizes its panel to the keyboard: the visible
 * window frame's height is subtracted from the full display height, e.g. 1920 − 1140 = 780 pixels.
 */
package com.welrolin.quba.message

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver

class ReplyLayoutListener(private val activity: ReplyDialogActvity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (activity.mCommentDialog != null && activity.mCommentDialog!!.isShowing) {
            val r = Rect()
            val decorView = activity.findViewById<View>(android.R.id.content)
            decorView.getWindowVisibleDisplayFrame(r)

            activity.mCommentDialog?.setPanelHeight(r.height())

            val dm = DisplayMetrics()
            val windowManager = activity.windowManager
            windowManager.defaultDisplay.getMetrics(dm)

            val screenHeight = dm.heightPixels

            // The panel height is decided by this last call.
            activity.mCommentDialog?.setPanelHeight(screenHeight - r.height())
        }
    }
}

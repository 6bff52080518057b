/*
 * Enlarges a view's touch area by installing a TouchDelegate on its parent, skipping views whose
 * activity is finishing.
 */
package app.util

import android.app.Activity
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

internal class TouchExpandRunnable(private val view: View,
                          private val extraTop: Int,
                          private val extraBottom: Int,
                          private val extraLeft: Int,
                          private val extraRight: Int) : Runnable {
    override fun run() {
        val activity = view.context
        if (activity is Activity && activity.isFinishing) return

        // 扩展点击区域后交给父View处理
        val bounds = Rect()
        view.isEnabled = true
        // The hit rect is in the parent's coordinates; for example (10,10,50,50) with every extra
        // set to 5 becomes (5,5,55,55).
        view.getHitRect(bounds)
        bounds.top -= extraTop
        bounds.bottom += extraBottom
        bounds.left -= extraLeft
        bounds.right += extraRight
        val touchDelegate = TouchDelegate(bounds, view)
        val parent = view.parent
        if (parent is View) {
            // A parent holds one delegate, so this replaces any set earlier for another child.
            parent.touchDelegate = touchDelegate
        }
    }
}

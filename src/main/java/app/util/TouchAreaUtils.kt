package app.util

import android.app.Activity
import android.content.Context
import android.view.View

object TouchAreaUtils {
    /**
     * 根据context判断activity是否finished
     */
    @JvmStatic
    fun isActivityFinishing(context: Context?) = (context as? Activity)?.isFinishing ?: false

    /**
     * 通过动态设置TouchDelegate将view的点击区域按increment值向四个方向均匀扩展
     * @param v 需要扩展点击区域的View
     * @param increment 扩展的像素值
     */
    @JvmStatic
    fun expandTouchAreaUniform(v: View?, increment: Int) {
        // Same value on all sides: increment 10 grows a 40x40 hit area to 60x60.
        expandTouchArea(v, increment, increment, increment, increment)
    }

    /**
     * 通过动态设置TouchDelegate将view的点击区域向四个方向扩展
     * @param v 需要扩展点击区域的View
     * @param extraLeft 左边扩展像素
     * @param extraTop 上边扩展像素
     * @param extraRight 右边扩展像素
     * @param extraBottom 下边扩展像素
     */
    @JvmStatic
    fun expandTouchArea(v: View?, extraLeft: Int = 0, extraTop: Int = 0, extraRight: Int = 0, extraBottom: Int = 0) {
        // A null view does nothing; the argument order differs from TouchExpandRunnable's top,
        // bottom, left, right.
        v?.post(
                TouchExpandRunnable(v, extraTop, extraBottom, extraLeft, extraRight)
        )
    }

}

/*
 * Turns the title arrow back down whenever the title-bar popup closes, however it is closed.
 */
package com.welrolin.quba.message

import android.widget.PopupWindow

/**
 * 弹窗关闭时重置标题栏样式
 */
internal class PopupDismissListener(private val owner: MyMessageFragment) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        owner.updateArrowIcon(false)
    }
}

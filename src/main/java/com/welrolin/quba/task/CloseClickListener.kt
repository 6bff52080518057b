/*
 * Closes the share dialog it was built with, whenever the clicked view is tapped.
 */
package com.welrolin.quba.task

import android.view.View

//关闭按钮的点击事件
internal class CloseClickListener(private val fragment: SeedShareDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.dismiss()
    }

}

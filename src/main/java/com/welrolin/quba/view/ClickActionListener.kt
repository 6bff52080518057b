/*
 * Forwards each click to the image view's clickAction, read at click time; null does nothing, and
 * thrown exceptions are printed, not rethrown.
 */
package com.welrolin.quba.view

import android.view.View

internal class ClickActionListener(private val view: PostImageView) : View.OnClickListener {

    override fun onClick(v: View?) {

        try {
            view.clickAction?.invoke()
        }catch (e :Exception) {
            e.printStackTrace()
        }


    }
}

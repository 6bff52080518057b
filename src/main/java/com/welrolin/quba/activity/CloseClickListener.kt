/*
 * Click listener that closes the local circle list activity when clicked.
 */
package com.welrolin.quba.activity

import android.view.View

internal class CloseClickListener(private val activity: LocalCirclListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}

/*
 * Closes the circle info screen on any click by finishing the activity.
 */
package com.welrolin.quba.group.info

import android.view.View

class FinishClickListener(private val activity: CircleInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}

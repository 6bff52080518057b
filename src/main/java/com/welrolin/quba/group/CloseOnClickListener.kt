/*
 * Finishes the apply-for-leader activity when its toolbar back view is clicked.
 */
package com.welrolin.quba.group

import android.view.View

internal class CloseOnClickListener(private val activity: ApplyCircleLeaderActivity):
        View.OnClickListener {

    override fun onClick(view: View?) {
        activity.finish()
    }
}

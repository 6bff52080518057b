/*
 * Closes the leader manager screen by finishing its activity on any click.
 */
package com.welrolin.quba.group

import android.view.View

internal class CloseManagerClickListener(private val activity: ApplyCircleLeaderManagerActivity): View.OnClickListener {

    override fun onClick(view: View?) {
        activity.finish()
    }
}

/*
 * On any click, dismisses its TaskAssignSucceedDialog, allowing state loss if state was already
 * saved.
 */
package com.welrolin.quba.task

import android.view.View

internal class DismissClickListener(private val dialog: TaskAssignSucceedDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}

/*
 * Runnable that dismisses its dialog allowing state loss; showDialogOnBackStack posts it.
 */
package com.welrolin.quba.task

internal class DismissRunnable(private val dialog: TaskAssignSucceedDialog) : Runnable {
    override fun run() {
        dialog.dismissAllowingStateLoss()
    }
}

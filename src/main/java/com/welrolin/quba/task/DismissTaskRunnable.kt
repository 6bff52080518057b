/*
 * Runnable that dismisses its dialog allowing state loss; showDialog posts it.
 */
package com.welrolin.quba.task

internal class DismissTaskRunnable(private val dialog: TaskAssignSucceedDialog) : Runnable {
    override fun run() {
        dialog.dismissAllowingStateLoss()
    }
}

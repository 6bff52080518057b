/*
 * Callable that runs the preview activity's back-press handling when invoked.
 */
package com.welrolin.quba.activity

internal class BackPressedAction(private val activity: PreviewImageActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}

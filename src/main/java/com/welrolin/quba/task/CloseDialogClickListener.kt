/*
 * Click listener that dismisses the ActionPanelDialog it was built with, whichever view was
 * clicked.
 */
package com.welrolin.quba.task

import android.view.View
import com.welrolin.quba.view.dialog.ActionPanelDialog

internal class CloseDialogClickListener(private val dialog: ActionPanelDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

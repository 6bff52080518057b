/*
 * Finishes the reply activity whenever its bottom comment dialog is dismissed.
 */
package com.welrolin.quba.message

import com.welrolin.quba.view.dialog.EditableBottomDialog

class DialogDismissListener(private val activity: ReplyDialogActvity) : EditableBottomDialog.DismissListener {
    override fun dismiss() {
        activity.finish()
    }
}

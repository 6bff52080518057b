/*
 * Approves the application shown in the dialog by submitting audit status 1.
 */
package com.welrolin.quba.group.info.appeal

import android.view.View

class ApproveClickListener(private val dialog: AppealDialogFragment): View.OnClickListener {
    override fun onClick(p0: View?) {
        AppealDialogFragment.submitAudit(dialog, 1)
    }
}

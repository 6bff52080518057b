/*
 * Rejects the application shown in the dialog by submitting audit status 2.
 */
package com.welrolin.quba.group.info.appeal

import android.view.View

class RejectClickListener(private val dialog: AppealDialogFragment): View.OnClickListener {
    override fun onClick(p0: View?) {
        AppealDialogFragment.submitAudit(dialog, 2)
    }
}

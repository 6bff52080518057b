/*
 * Closes the appeal dialog without sending any audit request.
 */
package com.welrolin.quba.group.info.appeal

import android.view.View

class CloseClickListener(private val dialog: AppealDialogFragment) : View.OnClickListener {

    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}

/*
 * Asks for confirmation before removing an owner. On confirm, RemoveOwnerConfirmListener reads
 * this listener's holder and userInfo to build the request.
 */
package com.welrolin.quba.group.info.contribution

import android.view.View
import app.dialog.ConfirmDialog
import com.welrolin.quba.R
import com.welrolin.quba.group.info.circle.CircleData
import com.welrolin.quba.model.UserInfo

class DeleteOwnerClickListener(val view: View, val holder: MemberViewHolder, val userInfo: UserInfo, val item: CircleData) : View.OnClickListener {

    override fun onClick(p0: View?) {
        ConfirmDialog(view.context, R.string.confirm_delete_owner, RemoveOwnerConfirmListener(this)).show()
    }
}

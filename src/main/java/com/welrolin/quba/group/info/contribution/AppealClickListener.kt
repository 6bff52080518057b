/*
 * Opens the appeal dialog for one audit-list row. It copies the user and the row's apply reason,
 * apply id and contribution value into a new AppealDialogFragment. It stores the row's adapter
 * position as groupId and shows the dialog, replacing any earlier one.
 */
package com.welrolin.quba.group.info.contribution

import android.view.View
import com.welrolin.quba.group.info.appeal.AppealDialogFragment
import com.welrolin.quba.group.info.circle.CircleAuditListDataItem
import com.welrolin.quba.group.info.circle.CircleData
import com.welrolin.quba.model.UserInfo
import mvp.BaseMvpActivity
import mvp.BasePresent

class AppealClickListener(private val view: View, private val holder: MemberViewHolder, private val userInfo: UserInfo, private val item: CircleData) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val dialog = AppealDialogFragment()
        dialog.userInfo = userInfo
        // item must be a CircleAuditListDataItem and the view's context must be a BaseMvpActivity,
        // or these casts throw ClassCastException.
        dialog.applyReason = (item as CircleAuditListDataItem).applyReason
        dialog.circleId = (item as CircleAuditListDataItem).applyId
        dialog.contributeValue = (item as CircleAuditListDataItem).contributeValue
        dialog.groupId = holder.adapterPosition
        dialog.showDialog(view.context as BaseMvpActivity<BasePresent>)
    }
}

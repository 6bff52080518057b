/*
 * Opens the clicked member's home page through UserUtils, using the row view's context and the
 * UserInfo captured when the row was bound.
 */
package com.welrolin.quba.group.info.contribution2

import android.view.View
import app.util.UserUtils
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import com.welrolin.quba.model.UserInfo

class UserClickListener(private val itemView: View, private val holder: MemberViewHolder, private val userInfo: UserInfo,
                        private val item: CircleMemberUserItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        UserUtils.openHomePage(itemView.context, userInfo)
    }

}

/*
 * Opens the tapped member's home page through UserUtils, using the context of the row view it was
 * built for rather than the clicked view.
 */
package com.welrolin.quba.group.info.memberlist

import android.view.View
import app.util.UserUtils
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import com.welrolin.quba.model.UserInfo

internal class MemberClickListener(private val view: View,
                                   private val user: UserInfo,
                                   private val member: CircleMemberUserItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        UserUtils.openHomePage(view.context, user)
    }
}

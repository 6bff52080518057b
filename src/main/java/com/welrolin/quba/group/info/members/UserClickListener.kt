/*
 * Opens the user's home page on click, using the context of the view given at construction rather
 * than the clicked view argument.
 */
package com.welrolin.quba.group.info.members

import android.view.View
import app.util.UserUtils
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import com.welrolin.quba.model.UserInfo

class UserClickListener(
    private val view: View,
    private val holder: MemberViewHolder,
    private val info: UserInfo,
    private val member: CircleMemberUserItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        UserUtils.openHomePage(this.view.context, info)
    }
}

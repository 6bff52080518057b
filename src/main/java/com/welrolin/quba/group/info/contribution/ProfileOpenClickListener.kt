/*
 * Opens userInfo's home page using the passed view's context. A click behaves the same as
 * ProfileClickListener.
 */
package com.welrolin.quba.group.info.contribution

import android.view.View
import app.util.UserUtils
import com.welrolin.quba.group.info.circle.CircleData
import com.welrolin.quba.model.UserInfo

class ProfileOpenClickListener(private val view: View, private val holder: MemberViewHolder, private val userInfo: UserInfo, private val item: CircleData): View.OnClickListener {
    override fun onClick(p0: View?) {
        UserUtils.openHomePage(view.context, userInfo)
    }
}

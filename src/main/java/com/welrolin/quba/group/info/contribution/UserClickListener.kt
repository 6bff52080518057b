/*
 * Click handler that opens a user's home page through UserUtils, using the context of the view
 * given at construction rather than the clicked view.
 */
package com.welrolin.quba.group.info.contribution

import android.view.View
import app.util.UserUtils
import com.welrolin.quba.group.info.circle.CircleData
import com.welrolin.quba.model.UserInfo

class UserClickListener(
    private val view: View,
    private val holder: MemberViewHolder,
    private val userInfo: UserInfo,
    private val item: CircleData
) : View.OnClickListener {

    override fun onClick(v: View) {
        UserUtils.openHomePage(view.context, userInfo)
    }
}

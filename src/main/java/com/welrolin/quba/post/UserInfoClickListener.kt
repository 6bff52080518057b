/*
 * Opens the given user's home page when clicked.
 */
package com.welrolin.quba.post

import android.view.View

import com.welrolin.quba.model.UserInfo

import app.util.UserUtils

internal class UserInfoClickListener(private val header: PostCardHeaderView, private val userInfo: UserInfo?) : View.OnClickListener {

    override fun onClick(v: View) {
        // userInfo must be set by click time, or this throws.
        UserUtils.openHomePage(header.context, userInfo!!)
    }
}

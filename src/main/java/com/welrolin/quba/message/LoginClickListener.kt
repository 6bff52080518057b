/*
 * Click handler that starts LoginActivity, using the owning fragment's context to build the Intent
 * and the fragment itself to launch it.
 */
package com.welrolin.quba.message

import android.content.Intent
import android.view.View
import com.welrolin.quba.activity.login.LoginActivity

/**
 * 未登录状态下跳转到登录页面
 */
internal class LoginClickListener(private val owner: MyMessageFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.startActivity(Intent(owner.context, LoginActivity::class.java))
    }
}

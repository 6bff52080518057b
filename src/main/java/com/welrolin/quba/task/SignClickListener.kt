/*
 * Routes the sign button: while its label reads the sign-in text, it signs in, or redirects
 * logged-out users to login; otherwise it opens the task screen.
 */
package com.welrolin.quba.task

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.user.UserSession
import com.welrolin.quba.R
import com.welrolin.quba.activity.login.LoginActivity

//签到按钮的点事件
internal class SignClickListener(private val view: SignView) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The label is the only state consulted; SignLoadCallback sets it to either the sign-in
        // text or the signed text.
        if (view.findViewById<TextView>(R.id.signText).text == "签到") {
            if (!UserSession.getInstance().isLoggedIn) {
                view.getContext().startActivity(Intent(view.getContext(), LoginActivity::class.java))
                return
            }
            view.sign()
        } else {
            //进入任务页面
            MainTaskActivity.start(view.getContext())
        }
    }

}

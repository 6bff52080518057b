/*
 * Click handler for creating a local circle. Logged-in users open the circle creation screen;
 * everyone else goes to the login screen.
 */
package com.welrolin.quba.activity

import android.content.Intent
import android.view.View
import app.user.UserSession
import com.welrolin.quba.activity.login.LoginActivity

internal class LocalCircleCreateClickListener(private val activity: LocalCirclListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (UserSession.getInstance().isLoggedIn) {
            activity.startActivity(Intent(activity, CreateCircleActivity::class.java))
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}

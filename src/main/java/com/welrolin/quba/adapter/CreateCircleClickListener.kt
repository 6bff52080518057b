/*
 * Routes a tap on the create-circle control: a logged-in session opens CreateCircleActivity,
 * otherwise LoginActivity opens instead.
 */
package com.welrolin.quba.adapter

import android.content.Intent
import android.view.View
import app.user.UserSession
import com.welrolin.quba.activity.CreateCircleActivity
import com.welrolin.quba.activity.login.LoginActivity

internal class CreateCircleClickListener(private val view: View) : View.OnClickListener {
    /**
     * Both intents start from the context of the view given at construction, not the clicked view
     * v.
     */
    override fun onClick(v: View) {
        if(UserSession.getInstance().isLoggedIn()) {
            val intent = Intent(view.getContext(), CreateCircleActivity::class.java)
            view.getContext().startActivity(intent)
        } else {
            val intent = Intent(view.getContext(), LoginActivity::class.java)
            view.getContext().startActivity(intent)
        }
    }
}

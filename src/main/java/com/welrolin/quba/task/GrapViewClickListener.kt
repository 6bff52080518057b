/*
 * Click handler for GrapView that acts only when the signText label reads 领取. It sends a
 * logged-out user to LoginActivity and otherwise asks the view to claim.
 */
package com.welrolin.quba.task

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.user.UserSession
import com.welrolin.quba.R
import com.welrolin.quba.activity.login.LoginActivity

/**
 * GrapView 点击事件
 */
internal class GrapViewClickListener(private val view: GrapView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val signText: TextView = view.findViewById(R.id.signText)
        // Any other label, such as the countdown text, makes the click do nothing.
        if (signText.text == "领取") {
            if (!UserSession.getInstance().isLoggedIn) {
                val intent = Intent(view.context, LoginActivity::class.java)
                view.context.startActivity(intent)
            } else {
                view.requestClaim()
            }
        }

    }

}

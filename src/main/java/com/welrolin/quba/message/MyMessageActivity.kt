/*
 * Hosts the user's message screen: launch sends logged-out users to the login screen instead, and
 * onCreate puts a MessagePagerFragment into the content layout and then styles the status bar.
 */
package com.welrolin.quba.message

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.WindowManager
import app.user.UserSession
import com.welrolin.quba.R
import com.welrolin.quba.activity.login.LoginActivity
import mvp.BaseMvpActivity
import mvp.BasePresent

class MyMessageActivity : BaseMvpActivity<BasePresent>() {

    private val listTitle = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    companion object {
        fun launch(context: Context) {
            // Login is checked only at launch time; onCreate does not repeat the check.
            if (!UserSession.getInstance().isLoggedIn) {
                context.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                context.startActivity(Intent(context, MyMessageActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message)

        // replace swaps out whatever fragment already sits in contentLayout, such as one restored
        // after recreation.
        supportFragmentManager.beginTransaction().replace(R.id.contentLayout, MessagePagerFragment()).commit()
        setStatusBar()
    }


    protected fun setStatusBar() {
        // Light status bar icons need API 23 (M); older versions keep the default styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            // Assigning this single flag replaces any earlier systemUiVisibility flags.
            decorView.systemUiVisibility = option
        }
    }

}

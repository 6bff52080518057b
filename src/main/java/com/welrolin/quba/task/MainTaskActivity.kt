/*
 * Hosts a single TaskFragment inside the activity_my_message layout and styles the status bar for
 * light content. The companion start method is the entry point: it checks the shared UserSession
 * first and sends users who are not logged in to LoginActivity instead.
 */
package com.welrolin.quba.task

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.WindowManager
import com.welrolin.quba.R
import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.activity.login.LoginActivity
import app.user.UserSession

class MainTaskActivity : BaseActivity() {

    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    /**
     * On API 23 and above this switches the status bar to an opaque, app-drawn background with
     * dark icons; older versions keep the theme's default bar.
     */
    protected fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_message)

        // The fragment is replaced with commitAllowingStateLoss, so the transaction is not
        // rejected even if state was already saved, at the cost of possibly losing it.
        supportFragmentManager.beginTransaction().replace(R.id.contentLayout, TaskFragment()).commitAllowingStateLoss()

        setStatusBar()
    }
    companion object {
        fun start(context: Context) {
            // Returning here means a logged-out caller never reaches MainTaskActivity, only the
            // login screen.
            if (!UserSession.getInstance().isLoggedIn) {
                context.startActivity(Intent(context, LoginActivity::class.java))
                return
            }
            context.startActivity(Intent(context, MainTaskActivity::class.java))
        }
    }

}

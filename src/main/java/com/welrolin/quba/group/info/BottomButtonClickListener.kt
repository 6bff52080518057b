package com.welrolin.quba.group.info

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.welrolin.quba.R.id as ViewIds
import app.dialog.ConfirmDialog
import app.user.UserSession
import com.welrolin.quba.R
import com.welrolin.quba.activity.login.LoginActivity
import com.welrolin.quba.group.ApplyCircleLeaderActivity
import com.welrolin.quba.group.ApplyCircleLeaderManagerActivity
import com.welrolin.quba.group.ContributionDetailActivity

/**
 * Click listener whose action depends on the selected tab and the user's status in the circle.
 */
class BottomButtonClickListener(val activity: CircleInfoActivity) : View.OnClickListener {
    
    /**
     * Only tabs 0 and 1 have an action; any other selected index makes the click do nothing.
     */
    override fun onClick(v: View) {
        val currentSelect = activity.currentSelect
        
        if (currentSelect == 0) {
            // First tab: action depends on the user's status in the circle
            val circleInfo = activity.getCircleInfo()
            // A null circle info gives a null status, which falls to the else branch and hides the
            // bottom layout.
            val userStatus = circleInfo?.getUserStatus()
            
            when (userStatus) {
                "passer-by" -> {
                    // Try to join circle
                    if (!UserSession.getInstance().isLoggedIn) {
                        // Logged-out passers-by go to login; the join confirmation is only offered
                        // to a logged-in session.
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                    } else {
                        // JoinCircleAction receives this listener, not the activity.
                        ConfirmDialog(activity, R.string.confirm_add_circle, 
                                JoinCircleAction(this)).show()
                    }
                }
                
                "member" -> {
                    // Apply to be leader
                    ApplyCircleLeaderActivity.LAUNCHER.start(activity, activity.getCircleInfo())
                }
                
                "chief" -> {
                    // Apply circle leader manager
                    ApplyCircleLeaderManagerActivity.LAUNCHER.start(activity, activity.getCircleInfo())
                }
                
                else -> {
                    // Hide bottom layout (also when the status is unknown)
                    activity.findViewById<RelativeLayout>(ViewIds.bottomLayout).visibility = View.GONE
                }
            }
        } else if (currentSelect == 1) {
            // Contribution tab - view details
            ContributionDetailActivity.LAUNCHER.start(
                    activity, activity.getCircleInfo())
        }
    }
}

/*
 * Opens a recharge choice dialog, preset with the post shown in a RewardPostView, when clicked.
 */
package com.welrolin.quba.post

import android.view.View

import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.recharge.RechargeChooseDialog

internal class RewardClickListener(private val rewardView: RewardPostView) : View.OnClickListener {
    override fun onClick(view: View) {
        val rechargeDialog = RechargeChooseDialog()
        rechargeDialog.postDetail = RewardPostView.detailOf(rewardView)
        // The view's context must be a BaseActivity, or this cast throws.
        rechargeDialog.showDialog(rewardView.context as BaseActivity)
    }
}

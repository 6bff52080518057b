/*
 * Opens a rewarding user's home page using the id at the holder's item index, or id 0 if the list
 * is null or the index is out of range.
 */
package com.welrolin.quba.post

import android.view.View
import app.util.UserUtils
import com.welrolin.quba.model.UserInfo

internal class RewardUserClickListener(private val view: View, private val holder: RewardPostView.RewardUserViewHolder) : View.OnClickListener {
	override fun onClick(v: View) {
		val context = view.context
		val userInfo = UserInfo()
		userInfo.id = holder.rewardPostView.idsOf()?.getOrNull(holder.itemIndex()) ?: 0
		UserUtils.openHomePage(context, userInfo)
	}
}

/*
 * Fades the toolbar in as the app bar collapses. On each offset change it stores the bar's total
 * scroll range in the activity's pendingTopicId and compares the collapsed distance with half of
 * that range. Short of halfway, the toolbar is transparent, with an empty title and a hidden
 * divider. Past halfway, it shows the tag-wrapped topic name, the divider and a white background
 * whose alpha follows the collapsed fraction.
 */
package com.welrolin.quba.topic.detail

import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.topic.TopicHelper
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.R
import kotlin.math.abs

class AppBarOffsetListener(private val activity: TopicDetailActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        activity.pendingTopicId = appBarLayout.totalScrollRange
        if (abs(verticalOffset) < abs(activity.pendingTopicId/2)) {
            activity.findViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(activity.resources.getColor(R.color.transparent))
            activity.findViewById<TextView>(ViewIds.toolbarTitle).text = ""
            activity.findViewById<View>(ViewIds.divider).visibility = View.GONE
            activity.findViewById<ImageView>(ViewIds.toolbarBack).setImageResource(R.drawable.nav_back)
            activity.findViewById<ImageView>(ViewIds.toolbarDetail).setImageResource(R.drawable.ic_share_black)
        } else {
            activity.findViewById<ImageView>(ViewIds.toolbarBack).setImageResource(R.drawable.nav_back)
            activity.findViewById<ImageView>(ViewIds.toolbarDetail).setImageResource(R.drawable.ic_share_black)
            activity.findViewById<TextView>(ViewIds.toolbarTitle).text = TopicHelper.wrapTag(activity.topicName)
            // With a range of 400 and an offset of -300, the fraction is 0.75; any travel under
            // 200 takes the other branch instead.
            activity.findViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(TopicDetailActivity.scaleColorAlpha(activity.resources.getColor(R.color.white), abs(verticalOffset * 1.0f / activity.pendingTopicId)))
            activity.findViewById<View>(ViewIds.divider).visibility = View.VISIBLE
        }
    }
}

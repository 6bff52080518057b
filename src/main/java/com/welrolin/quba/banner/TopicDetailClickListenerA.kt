/*
 * On click, opens the topic detail screen for the captured topic's id, using the holder's item
 * view context at that moment.
 */
package com.welrolin.quba.banner

import android.view.View

import com.welrolin.quba.topic.detail.TopicDetailActivity
import com.welrolin.quba.topic.search.TopicDetail

internal class TopicDetailClickListenerA(private val topicDetail: TopicDetail, private val holder: RecommendBannerViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        TopicDetailActivity.openTopicDetail(holder.itemView.context, topicDetail.id)
    }
}

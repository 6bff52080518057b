/*
 * Opens topic detail for the captured TopicDetail's id, using the context of the holder's itemView
 * when the click happens.
 */
package com.welrolin.quba.banner

import android.view.View

import com.welrolin.quba.topic.detail.TopicDetailActivity
import com.welrolin.quba.topic.search.TopicDetail

internal class TopicDetailClickListenerB(private val topicDetail: TopicDetail, private val holder: RecommendBannerViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        TopicDetailActivity.openTopicDetail(holder.itemView.context, topicDetail.id)
    }
}

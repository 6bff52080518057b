/*
 * Tapping opens the topic detail activity for topicDetail.id, with the context read from
 * holder.itemView at click time.
 */
package com.welrolin.quba.banner

import android.view.View

import com.welrolin.quba.topic.detail.TopicDetailActivity
import com.welrolin.quba.topic.search.TopicDetail

internal class TopicDetailClickListenerC(private val topicDetail: TopicDetail, private val holder: RecommendBannerViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        TopicDetailActivity.openTopicDetail(holder.itemView.context, topicDetail.id)
    }
}

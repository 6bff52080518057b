/*
 * Fills a hot-topic row with the topic name and a participation label, and attaches a click
 * listener that posts the topic's name.
 */
package com.welrolin.quba.topic.search

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.welrolin.quba.R.id as ViewIds
import app.util.StringUtils

class HotTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(detail: TopicDetail?) {
        val view = itemView ?: return
        view.findViewById<TextView>(ViewIds.topicName).text = detail?.name
        // A null detail compares unequal to false, so both a null detail and a new topic get the
        // new-topic label. Only a known, non-new topic shows its formatted participant count.
        if (detail?.isNew == false) {
            view.findViewById<TextView>(ViewIds.numberPost).text = "参与 ${StringUtils.formatCount(detail.participantCount)}"
        } else {
            view.findViewById<TextView>(ViewIds.numberPost).text = "新话题"
        }
        view.setOnClickListener(HotTopicClickListener(detail))
    }
}

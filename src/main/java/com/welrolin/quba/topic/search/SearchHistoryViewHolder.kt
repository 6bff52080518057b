/*
 * Binds a search-history row: it shows the keyword, a tap on the row posts the record as a
 * SelectTopicEvent, and a tap on the close icon posts it as a RemoveTopicEvent.
 */
package com.welrolin.quba.topic.search

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welrolin.quba.R.id as ViewIds

class SearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(record: SearchRecord?) {
        val view = itemView ?: return
        view.setOnClickListener(SelectTopicClickListener(record))
        view.findViewById<TextView>(ViewIds.topicName).text = record?.keyword
        view.findViewById<ImageView>(ViewIds.closeView).setOnClickListener(RemoveTopicClickListener(record))
    }
}

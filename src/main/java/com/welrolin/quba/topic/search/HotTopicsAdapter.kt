/*
 * Shows a nullable list of TopicDetail as hot-topic rows. Each row is inflated from a single
 * layout and filled by HotTopicViewHolder. The whole list is replaced at once, either with a full
 * refresh or without any notification.
 */
package com.welrolin.quba.topic.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

class HotTopicsAdapter(var context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var topics : List<TopicDetail>? = null
        private set

    /**
     * Only swaps the reference, so the caller must notify the adapter afterwards for the
     * RecyclerView to pick up the new list.
     */
    fun setTopicsWithoutNotify(list: List<TopicDetail>?) {
        topics = list
    }

    fun setTopics(list: List<TopicDetail>?) {
        topics = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position in
        // it.
        return topics?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(com.welrolin.quba.R.layout.item_search_hot_topic_holder, parent, false)
        return HotTopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type is left unbound.
        if (holder is HotTopicViewHolder) {
            holder.bind(topics?.get(position))
        }
    }
}

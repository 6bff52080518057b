/*
 * Lists topics in a RecyclerView: setTopics replaces the list and refreshes, each row becomes a
 * TopicViewHolder given the current click listener, and binding hands it the topic at that
 * position.
 */
package com.welrolin.quba.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.topic.search.TopicDetail
import com.welrolin.quba.view.main.TopicViewHolder

class TopicListAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var topics: List<TopicDetail>? = null
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return topics?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The listener is read when a holder is created, so setListener must be called before rows
        // appear; holders made earlier keep the old value, possibly null.
        return TopicViewHolder(View.inflate(context, R.layout.view_topic_item, null), listener)
    }

    fun setTopics(list: List<TopicDetail>) {
        this.topics = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? TopicViewHolder
        viewHolder?.bind(topics?.get(position))
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}

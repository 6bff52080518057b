/*
 * Shows a nullable list of SearchRecord as search-history rows. Each row is inflated from a single
 * layout and filled by SearchHistoryViewHolder. The list is replaced whole, either with a full
 * refresh or without any notification.
 */
package com.welrolin.quba.topic.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

class SearchHistoryAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items : List<SearchRecord>? = null
        private set

    /**
     * Only swaps the reference, so the caller must notify the adapter afterwards for the
     * RecyclerView to see the change.
     */
    fun setItemsWithoutNotify(list: List<SearchRecord>?) {
        items = list
    }

    fun setItems(list: List<SearchRecord>?) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(com.welrolin.quba.R.layout.item_search_history_topic_holder, parent, false)
        return SearchHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type is left unbound.
        if (holder is SearchHistoryViewHolder) {
            holder.bind(items?.get(position))
        }
    }
}

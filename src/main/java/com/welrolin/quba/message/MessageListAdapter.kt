/*
 * Shows MessageItemData rows in a RecyclerView from one mutable list, inflating the same item
 * layout for every row. Replace and append both ignore null input and otherwise call
 * notifyDataSetChanged; binding a row near the end calls the loadMore callback, so paging follows
 * scrolling.
 */
package com.welrolin.quba.message

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolin.quba.R

/**
 * Adapter
 */
class MessageListAdapter(loadMore: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var loadMoreAction = loadMore

    var items: MutableList<MessageItemData> = mutableListOf()

    fun replaceItems(data: List<MessageItemData>?) {
        if (data != null) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    fun appendItems(data: List<MessageItemData>?) {
        if (data != null) {
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.listitem_my_receive_message, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageViewHolder) {
            holder.bind(items.getOrNull(position))
        }
        Log.d("XJL", "current message list size is -> ${items.size}, bind pos -> $position")
        // True for the last three positions: with 10 items, binding 7, 8 or 9 invokes
        // loadMoreAction, once per bind.
        if (position > items.size - 4) {
            loadMoreAction.invoke()
        }
    }
}

/*
 * Shows the inbox list. setMessages swaps in a whole new list and redraws every row, and each row
 * is a PrivateMessageViewHolder bound to the message at its position.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolin.quba.R

/**
 * 我的私信list列表
 */
class PrivateMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setMessages is first called; getItemCount then reports 0 rows.
     */
    private var messages: List<PrivateMessageInfo>? = null

    // 设置信息, 打开私信时 会调用该 方法
    // PrivateMessageFragment
    fun setMessages(messages: List<PrivateMessageInfo>?) {
        this.messages = messages
        Log.d("DEV", "PrivateMessageListAdapter, notify data.... " + this.messages?.size)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_private_item, parent, false)
        return PrivateMessageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return messages?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PrivateMessageViewHolder) {
            // getOrNull covers a position past the list's end: the holder then gets null and keeps
            // the views it had.
            holder.bind(messages?.getOrNull(position))
        }
    }
}

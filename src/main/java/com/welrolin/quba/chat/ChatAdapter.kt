/*
 * Holds the chat's messages for a RecyclerView, with the newest message at index 0. setData and
 * addMoreData append older messages at the end, while addData and tryAddNewData insert at the
 * front. The adders set each message's messageType from whether its sender id matches the session
 * user's id. That value then becomes the view type that picks the right or left layout. Binding a
 * row near the end of the list asks the activity to load more messages.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import app.user.UserSession

import com.welrolin.quba.R

class ChatAdapter(var activity: ChatActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val messages: MutableList<PrivateMessageInfo> = mutableListOf()

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // VIEW_TYPE_RIGHT gets the right-hand layout. VIEW_TYPE_LEFT and any other type fall back
        // to the left-hand layout.
        return when (viewType) {
            VIEW_TYPE_RIGHT -> {
                ReceivedMessageHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.listitem_chat_right, parent, false)
                )

            }
            else -> {
                SentMessageHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.listitem_chat_left, parent, false)
                )
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ChatMessageViewHolder)?.apply {
            // The second argument is the row below, which is the older neighbour. getOrNull gives
            // null for it on the last row.
            bindData(messages.getOrNull(position), messages.getOrNull(position + 1))
        }
        // Near the end of the list: ask the activity for older messages
        if (position > itemCount - 2) {
            // With 10 messages only position 9 passes (9 > 8), and every rebind of that row
            // triggers another call.
            activity.loadMoreDetailMessage()
        }
    }

    override fun getItemViewType(position: Int): Int {
        var fromUser = messages.getOrNull(position)
        // A position with no message falls back to VIEW_TYPE_RIGHT.
        return fromUser?.messageType ?: VIEW_TYPE_RIGHT
    }

    /**
     * A non-null list is appended to the messages already held, not swapped in. A null list still
     * triggers a full refresh.
     */
    fun setData(list: List<PrivateMessageInfo>?) {
        if (list != null) {
            list.forEach {
                it.messageType = if (it.fromUser?.id == UserSession.getInstance().user.userId) {
                    VIEW_TYPE_RIGHT
                } else {
                    VIEW_TYPE_LEFT
                }
            }
            messages.addAll(list)
        }
        Log.d("DevLog", "PrivateMessageListAdapter, notify data. 222222... ${list?.size}")
        notifyDataSetChanged()

    }

    fun addData(message: PrivateMessageInfo?, action: (() -> Unit)? = null) {
        // Unlike the other adders, this one does not compute messageType, so the caller must set
        // it before calling.
        message ?: return
        messages.add(0, message)
        notifyItemInserted(0)
        Log.d("DevLog", "add data, message Type -> ${message.messageType}")
        // The action runs after the insert is notified; ScrollDelayLambda matches this callback
        // type.
        action?.invoke()

    }

    fun addMoreData(list: List<PrivateMessageInfo>?) {
        val listBean = list ?: return
        // placeIndex is the old size, so with 20 held and 5 added, positions 20 to 24 are reported
        // as inserted.
        val placeIndex = messages.size
        listBean.forEach {
            it.messageType = if (it.fromUser?.id == UserSession.getInstance().user.userId) {
                VIEW_TYPE_RIGHT
            } else {
                VIEW_TYPE_LEFT
            }
        }
        messages += list
        Log.d("DevLog", "PrivateMessageListAdapter, notify data.. 11111.. ${list?.size}")
        notifyItemRangeInserted(placeIndex, list.size)
    }


    fun tryAddNewData(list: List<PrivateMessageInfo>?): Boolean {
        val list = list ?: return false
        val listBean = mutableListOf<PrivateMessageInfo>()
        list.forEach {
            // Only messages newer than the current front are kept, and an empty list uses 0L as
            // the threshold. Example: front 1000 with incoming 900, 1000 and 1100 keeps only 1100.
            if (it.timestamp > messages.getOrNull(0)?.timestamp ?: 0L) {
                listBean.add(it)
            }
        }
        listBean.forEach {
            it.messageType = if (it.fromUser?.id == UserSession.getInstance().user.userId) {
                VIEW_TYPE_RIGHT
            } else {
                VIEW_TYPE_LEFT
            }
        }

        // The kept messages go to the front in their incoming order. An empty result still
        // notifies a zero-length range.
        messages.addAll(0, listBean)
        notifyItemRangeInserted(0, listBean.size)
        Log.d("DevLog", "PrivateMessageListAdapter, tryAddNewData.... ${listBean?.size}")
        // Reports whether anything new was actually inserted.
        return listBean.isNotEmpty()
    }


    companion object {
        /**
         * 1 marks messages sent by the session user, and 2 marks messages from anyone else.
         */
        const val VIEW_TYPE_RIGHT = 1
        const val VIEW_TYPE_LEFT = 2
        const val VIEW_TYPE_OTHER = 3
    }
}

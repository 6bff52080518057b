/*
 * Adapter for the member rows. updateMembers replaces the list and owner id, removeMember drops
 * one row, and each change refreshes every row. Each row is a MemberViewHolder bound with its item
 * and the current role.
 */
package com.welrolin.quba.group.info.contribution

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.group.info.circle.CircleData

class MemberListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var members: MutableList<CircleData>? = null
    var ownerId: Long = 0
    var role = 0

    fun updateMembers(ownerId: Long, list: List<CircleData>?) {
        // The list reference is kept as given and cast to MutableList. removeMember depends on it
        // being mutable at runtime.
        this.members = list as MutableList<CircleData>?
        this.ownerId = ownerId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_user_list_item, parent, false)
        // ownerId is handed over when the holder is created, so existing holders keep the value
        // they were created with.
        return MemberViewHolder(ownerId, itemView)
    }

    /**
     * position must lie in 0 until size, or removeAt throws. A null list is left unchanged.
     */
    fun removeMember(position: Int) {
        members?.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * getOrNull binds null instead of throwing when position is past the end of the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MemberViewHolder)?.bind(members?.getOrNull(position), role)
    }

    override fun getItemCount(): Int {
        return members?.size ?: 0
    }
}

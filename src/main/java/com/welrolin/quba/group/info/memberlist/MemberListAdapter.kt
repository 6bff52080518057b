/*
 * Backs the member RecyclerView with a nullable list of nullable items, inflating one user row per
 * position and leaving all binding to MemberViewHolder. setMembers swaps the list and redraws
 * every row.
 */
package com.welrolin.quba.group.info.memberlist

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.group.info.circle.CircleMemberUserItem

class MemberListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var members: List<CircleMemberUserItem?>? = null

    fun setMembers(members: List<CircleMemberUserItem?>?) {
        this.members = members
        notifyDataSetChanged()
    }

    // Replaces the data without refreshing the list
    fun updateMembers(members: List<CircleMemberUserItem?>?) {
        this.members = members
    }

    fun getMembers(): List<CircleMemberUserItem?>? {
        return members
    }


    override fun getItemCount(): Int {
        // A null list counts as empty, so nothing is drawn before the first load.
        return members?.size ?: 0
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_user_list_item, parent, false)
        return MemberViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MemberViewHolder) {
            // getOrNull keeps a position past the end of the list from throwing; the holder then
            // receives null and skips binding.
            holder.bind(members?.getOrNull(position))
        }
    }
}

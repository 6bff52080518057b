/*
 * Holds the current member list for a RecyclerView. It inflates view_user_list_item rows and binds
 * each one by position through MemberViewHolder. setMembers replaces the list and redraws every
 * row.
 */
package com.welrolin.quba.group.info.contribution2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.group.info.circle.CircleMemberUserItem

class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var members: List<CircleMemberUserItem>? = null

    fun setMembers(list: List<CircleMemberUserItem>?) {
        members = list
        notifyDataSetChanged()
    }

    fun replaceMembers(list: List<CircleMemberUserItem>?) {
        // Swaps the list without notifying the RecyclerView, so a caller that wants rows updated
        // must trigger the refresh itself.
        this.members = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_user_list_item, parent, false)
        return MemberViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return members?.size?:0
    }

    fun getMembers(): List<CircleMemberUserItem>? {
        return this.members
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MemberViewHolder)?.bind(
                members?.getOrNull(position)
        )
    }
}

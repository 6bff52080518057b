/*
 * Feeds a nullable list of circle members to a RecyclerView, creating holders from the
 * view_user_list_item layout and binding each position's member. The list is only ever replaced as
 * a whole, through setMembers or setMembersWithoutNotify.
 */
package com.welrolin.quba.group.info.members

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import com.welrolin.quba.group.info.contribution2.UserItemViewHolder

class MemberAdapter : RecyclerView.a_2<RecyclerView.x>() {

    private var members: List<CircleMemberUserItem?>? = null

    fun getMembers(): List<CircleMemberUserItem?>? = members

    fun setMembers(users: List<CircleMemberUserItem?>?) {
        members = users
        d()
    }

    /**
     * Same as setMembers except that it skips the d() call.
     */
    fun setMembersWithoutNotify(users: List<CircleMemberUserItem?>?) {
        members = users
    }

    override fun b(parent: ViewGroup, viewType: Int): RecyclerView.x {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_user_list_item, parent, false)
        return UserItemViewHolder(itemView)
    }

    override fun b(holder: RecyclerView.x, position: Int) {
        if (holder is UserItemViewHolder) {
            // getOrNull gives null for a missing list or an out-of-range position, so bind
            // receives null rather than throwing.
            holder.bind(members?.getOrNull(position))
        }
    }

    override fun a(): Int = members?.size ?: 0
}

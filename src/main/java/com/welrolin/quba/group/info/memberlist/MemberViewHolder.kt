/*
 * Fills one member row from a CircleMemberUserItem: avatar loaded by Glide with a default-head
 * placeholder, VIP tag, nickname, brief, follow button, and a click that opens the user's page.
 * Items that are null or have no users object leave the row untouched, so a recycled row keeps its
 * earlier content.
 */
package com.welrolin.quba.group.info.memberlist

import android.support.v7.widget.RecyclerView
import android.view.View
import app.util.UserUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.group.info.CircleInfoProvider
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import kotlinx.android.synthetic.main.view_user_list_item.view.*

class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    public fun bind(data: CircleMemberUserItem?) {
        if (data == null) return
        val user = data.users
        // Non-null only when the row's context implements CircleInfoProvider.
        val circleInfoProvider = itemView.context as? CircleInfoProvider
        if (user != null) {

            itemView.setOnClickListener(MemberClickListener(itemView, user, data))
            Glide.with(itemView.context).load(user.avatarUrl).apply(RequestOptions().placeholder(R.drawable.pic_default_head)).into(itemView.iv_icon)
            // Set in both directions because rows are recycled.
            itemView.v_tag.visibility = if (user.isVip) View.VISIBLE else View.GONE
            itemView.tv_title.text = user.nickName

            // Role labels are only shown inside the circle info screen
            if (circleInfoProvider != null) {
                // "chief" and "leader" each get their own label; any other value, including null,
                // hides it.
                if (data.userStatus == "chief") {
                    itemView.groupManager.visibility = View.VISIBLE
                    itemView.groupManager.text = "首席盟主"
                } else if (data.userStatus == "leader") {
                    itemView.groupManager.visibility = View.VISIBLE
                    itemView.groupManager.text = "盟主"
                } else {
                    itemView.groupManager.visibility = View.GONE
                }
            } else {
                itemView.groupManager.visibility = View.GONE
            }

            itemView.tv_brief.visibility = View.VISIBLE
            itemView.tv_brief.text = user.brief
            itemView.status.visibility = View.VISIBLE
            // The range view is always hidden in this list.
            itemView.circleInfoRangeView.visibility = View.GONE
            UserUtils.bindFollowButton(itemView.context, itemView.status, user)
        }
    }
}

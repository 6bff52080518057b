/*
 * Fills one member row. If the item or its users field is null, it skips everything. Otherwise it
 * wires a click to UserClickListener, loads the avatar into iv_icon, and shows the VIP tag and
 * nickname. It adds a role label for "leader" and "chief" statuses, plus a summary of fans, posts
 * and contribution value formatted by StringUtils.formatCount.
 */
package com.welrolin.quba.group.info.contribution2

import android.support.v7.widget.RecyclerView
import android.view.View
import app.util.StringUtils
import com.welrolin.quba.R
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.view_user_list_item.view.*

class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: CircleMemberUserItem?) {
        // When item or users is null nothing is set, so a recycled row keeps whatever its previous
        // binding showed.
        item?.run {
            users?.let {
                itemView.setOnClickListener(UserClickListener(itemView, this@MemberViewHolder, it, item))
                b.c.a.d_2.c(itemView.context)
                        .load(it.avatarUrl)
                        .a(itemView.iv_icon as CircleImageView)
                itemView.v_tag.visibility = if (it.isVip) View.VISIBLE else View.GONE
                itemView.tv_title.text = it.nickName

                // Any other status, including null, hides the role label so a recycled row does
                // not keep a stale one.
                when (userStatus) {
                    "leader" -> {
                        itemView.groupManager.visibility = View.VISIBLE
                        itemView.groupManager.text = "盟主"
                    }
                    "chief" -> {
                        itemView.groupManager.visibility = View.VISIBLE
                        itemView.groupManager.text = "首席盟主"
                    }
                    else -> itemView.groupManager.visibility = View.GONE
                }
                itemView.tv_brief.text = "粉丝" + StringUtils.formatCount(it.fansCount.toLong()) + "  发帖" + StringUtils.formatCount(it.postCount.toLong()) + " 贡献值" + StringUtils.formatCount(item.contributeValue)
                itemView.status.visibility = View.GONE

                // the first three entries get a rank badge
                if (e() < 3) {
                    itemView.circleInfoRangeView.visibility = View.VISIBLE
                    when (e()) {
                        0 -> itemView.circleInfoRangeView.setImageResource(R.drawable.tag_hottest)
                        1 -> itemView.circleInfoRangeView.setImageResource(R.drawable.tag_hot)
                        2 -> itemView.circleInfoRangeView.setImageResource(R.drawable.tag_new)
                    }
                } else {
                    itemView.circleInfoRangeView.visibility = View.GONE
                }
            }
        }
    }
}

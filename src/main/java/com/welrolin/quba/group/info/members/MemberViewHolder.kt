/*
 * Fills one member row: the avatar URL, the VIP tag, the nickname, a role label for chief or
 * leader, a line of fan, post and contribution counts, and a badge for e() values 0 to 2. The
 * status view is always hidden.
 */
package com.welrolin.quba.group.info.members

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.util.StringUtils
import com.welrolin.quba.R
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import de.hdodenhof.circleimageview.CircleImageView

class MemberViewHolder(view: View) : RecyclerView.x(view) {
    
    fun bind(member: CircleMemberUserItem?) {
        // A null member, or a member without users, returns before any view is touched, so the row
        // keeps whatever it showed before.
        if (member == null) return

        val userInfo = member.getUsers() ?: return
        
        q.setOnClickListener(UserClickListener(q, this, userInfo, member))
        b.c.a.d_2.c(q.context)
                .load(userInfo.getAvatarUrl())
                .a(q.findViewById<CircleImageView>(ViewIds.iv_icon))
                
        q.findViewById<ImageView>(ViewIds.v_tag).visibility = 
                if (userInfo.isVip()) View.VISIBLE else View.GONE
        q.findViewById<TextView>(ViewIds.tv_title).text = userInfo.getNickName()
        
        // Each branch sets visibility explicitly so a label from an earlier bind call does not
        // remain; any status other than chief or leader, including null, hides it.
        when (member.getUserStatus()) {
            "chief" -> {
                q.findViewById<TextView>(ViewIds.groupManager).visibility = View.VISIBLE
                q.findViewById<TextView>(ViewIds.groupManager).text = "首席盟主"
            }
            
            "leader" -> {
                q.findViewById<TextView>(ViewIds.groupManager).visibility = View.VISIBLE
                q.findViewById<TextView>(ViewIds.groupManager).text = "盟主"
            }
            
            else -> {
                q.findViewById<TextView>(ViewIds.groupManager).visibility = View.GONE
            }
        }
        
        // Fan and post counts are widened to Long for StringUtils.formatCount, and all three parts
        // share one line with fixed labels.
        q.findViewById<TextView>(ViewIds.tv_brief).text = 
                "粉丝${StringUtils.formatCount(userInfo.getFansCount().toLong())}" +
                "  发帖${StringUtils.formatCount(userInfo.getPostCount().toLong())}" +
                " 贡献值${StringUtils.formatCount(member.getContributeValue())}"
        q.findViewById<TextView>(ViewIds.status).visibility = View.GONE
        
        // For example, e() of 1 shows pic_top2 and e() of 5 hides the badge; a negative e() passes
        // this check but matches no branch, so the previous image stays.
        if (e() < 3) {
            q.findViewById<ImageView>(ViewIds.circleInfoRangeView).visibility = View.VISIBLE
            when (e()) {
                0 -> q.findViewById<ImageView>(ViewIds.circleInfoRangeView).
                        setImageResource(R.drawable.pic_top1)

                1 -> q.findViewById<ImageView>(ViewIds.circleInfoRangeView).
                        setImageResource(R.drawable.pic_top2)

                2 -> q.findViewById<ImageView>(ViewIds.circleInfoRangeView).
                        setImageResource(R.drawable.pic_top3)
            }
        } else {
            q.findViewById<ImageView>(ViewIds.circleInfoRangeView).
                    visibility = View.GONE
        }
    }
}

/*
 * Fills one RecyclerView row from a CircleData item and picks one of three layouts by the item's
 * runtime type and the type flag. Member items with type 0 show a profile row with a role label,
 * stats and a top-three rank badge. Member items with any other type show a right-side action
 * button and a separate row click handler. Audit items show a review button and an avatar click
 * handler. Items with null users, or of any other CircleData type, leave the row as an earlier
 * bind left it.
 */
package com.welrolin.quba.group.info.contribution

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.StringUtils
import com.welrolin.quba.R.id as ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.group.info.circle.CircleAuditListDataItem
import com.welrolin.quba.group.info.circle.CircleData
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import de.hdodenhof.circleimageview.CircleImageView

class MemberViewHolder(var memberId: Long, view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Holders are recycled across positions, so each branch sets the visibility of rightIcon,
     * rightLayout, v_tag and groupManager itself instead of relying on layout defaults.
     */
    fun bind(data: CircleData?, type: Int) {
        if (data is CircleMemberUserItem) {
            if (type == 0) {
                // A member without users returns before touching itemView, so the row keeps
                // whatever an earlier bind wrote.
                val userInfo = data.users ?: return
                itemView.apply {
                    findViewById<TextView>(ViewIds.rightIcon).visibility = View.GONE
                    findViewById<FrameLayout>(ViewIds.rightLayout).visibility = View.VISIBLE
                    // Inside apply, this is itemView, so the listener gets the row view, and
                    // this@MemberViewHolder is needed to pass the holder itself.
                    setOnClickListener(
                        ProfileClickListener(
                            view = this,
                            holder = this@MemberViewHolder,
                            userInfo = userInfo,
                            item = data
                        )
                    )
                    // The default head drawable shows until Glide has loaded avatarUrl into the
                    // circular image view.
                    Glide.with(context).load(userInfo.avatarUrl)
                        .apply(RequestOptions().placeholder(R.drawable.pic_default_head))
                        .into(findViewById<CircleImageView>(ViewIds.iv_icon))
                    findViewById<ImageView>(ViewIds.v_tag).visibility =
                            if (userInfo.isVip) View.VISIBLE else View.GONE
                    findViewById<TextView>(ViewIds.tv_title).text = userInfo.nickName
                    // userStatus is compared literal-first, so a null status falls through to the
                    // else branch and hides the label. Chief and leader each get their own label
                    // text.
                    if ("chief" == data.userStatus) {
                        findViewById<TextView>(ViewIds.groupManager).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.groupManager).text = "首席盟主"
                    } else if ("leader" == data.userStatus) {
                        findViewById<TextView>(ViewIds.groupManager).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.groupManager).text = "盟主"
                    } else {
                        findViewById<TextView>(ViewIds.groupManager).visibility = View.GONE
                    }
                    // The brief line joins the fans, posts and contribution counts, each passed
                    // through StringUtils.formatCount, with two spaces after the fans count and
                    // one space before the contribution label. The Int counts are widened to Long
                    // first.
                    findViewById<TextView>(ViewIds.tv_brief).text =
                            "粉丝" + StringUtils.formatCount(userInfo.fansCount.toLong()) +
                                    "  " + "发帖" + StringUtils.formatCount(userInfo.postCount.toLong()) + " 贡献值" + StringUtils.formatCount(
                                data.contributeValue
                            )
                    findViewById<TextView>(ViewIds.status).visibility = View.GONE
                    // The first three positions get a rank badge
                    if (adapterPosition < 3) {
                        findViewById<ImageView>(ViewIds.circleInfoRangeView).visibility =
                                View.VISIBLE
                        // Example: adapterPosition 0, 1 and 2 get pic_top1, pic_top2 and pic_top3,
                        // while position 3 takes the else branch and hides the badge.
                        when (adapterPosition) {
                            0 -> findViewById<ImageView>(ViewIds.circleInfoRangeView).setImageResource(
                                R.drawable.pic_top1
                            )
                            1 -> findViewById<ImageView>(ViewIds.circleInfoRangeView).setImageResource(
                                R.drawable.pic_top2
                            )
                            2 -> findViewById<ImageView>(ViewIds.circleInfoRangeView).setImageResource(
                                R.drawable.pic_top3
                            )
                        }
                    } else {
                        findViewById<ImageView>(ViewIds.circleInfoRangeView).visibility =
                                View.GONE
                    }
                }
            } else {
                // For any non-zero type the same null-users guard applies, but the row shows an
                // action button instead of the right layout.
                val userInfo = data.users ?: return
                itemView.run {
                    findViewById<TextView>(ViewIds.rightIcon).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.rightIcon).text = "免职"
                    // The button and the whole row get different listeners. A tap on the button is
                    // handled by DeleteOwnerClickListener and does not reach the row's
                    // ProfileOpenClickListener.
                    findViewById<TextView>(ViewIds.rightIcon).setOnClickListener(
                        DeleteOwnerClickListener(
                            view = this,
                            holder = this@MemberViewHolder,
                            userInfo = userInfo,
                            item = data
                        )
                    )
                    setOnClickListener(
                        ProfileOpenClickListener(
                            view = this,
                            holder = this@MemberViewHolder,
                            userInfo = userInfo,
                            item = data
                        )
                    )
                    findViewById<FrameLayout>(ViewIds.rightLayout).visibility = View.GONE
                    Glide.with(context).load(userInfo.avatarUrl)
                        .apply(RequestOptions().placeholder(R.drawable.pic_default_head))
                        .into(findViewById<CircleImageView>(ViewIds.iv_icon))
                    findViewById<ImageView>(ViewIds.v_tag).visibility =
                            if (userInfo.isVip) View.VISIBLE else View.GONE
                    findViewById<TextView>(ViewIds.groupManager).visibility = View.GONE
                    findViewById<TextView>(ViewIds.tv_title).text = userInfo.nickName
                    findViewById<TextView>(ViewIds.tv_brief).text =
                            "粉丝" + StringUtils.formatCount(userInfo.fansCount.toLong()) + "  " + "发帖" + StringUtils.formatCount(
                                userInfo.postCount.toLong()
                            ) + " 贡献值" + StringUtils.formatCount(data.contributeValue)
                }
            }
        } else if (data is CircleAuditListDataItem) {
            // Audit items run the block only when users is non-null, with userInfo bound to that
            // non-null value.
            data.users?.also { userInfo ->
                itemView.run {
                    findViewById<TextView>(ViewIds.rightIcon).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.rightIcon).text = "审核"
                    findViewById<TextView>(ViewIds.rightIcon).setOnClickListener(
                        AppealClickListener(
                            view = this,
                            holder = this@MemberViewHolder,
                            userInfo = userInfo,
                            item = data
                        )
                    )
                    // Here the click handler sits only on the avatar image, not on the whole row
                    // as in the member branches.
                    findViewById<CircleImageView>(ViewIds.iv_icon).setOnClickListener(
                        UserClickListener(
                            view = this,
                            holder = this@MemberViewHolder,
                            userInfo = userInfo,
                            item = data
                        )
                    )
                    findViewById<FrameLayout>(ViewIds.rightLayout).visibility = View.GONE
                    Glide.with(context).load(userInfo.avatarUrl)
                        .apply(RequestOptions().placeholder(R.drawable.pic_default_head))
                        .into(findViewById<CircleImageView>(ViewIds.iv_icon))
                    findViewById<ImageView>(ViewIds.v_tag).visibility =
                            if (userInfo.isVip) View.VISIBLE else View.GONE
                    findViewById<TextView>(ViewIds.groupManager).visibility = View.GONE
                    findViewById<TextView>(ViewIds.tv_title).text = userInfo.nickName
                    findViewById<TextView>(ViewIds.tv_brief).text =
                            "粉丝" + StringUtils.formatCount(userInfo.fansCount.toLong()) + "  " + "发帖" + StringUtils.formatCount(
                                userInfo.postCount.toLong()
                            ) + " 贡献值" + StringUtils.formatCount(data.contributeValue)
                }
            }
        }
    }
}

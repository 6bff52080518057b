/*
 * Binds one message row in a RecyclerView and turns taps on it into actions. bind stores the item
 * and sets the action button text from the shared CurrentTabHolder.currentTab. It fills the top
 * area from the message's comment, or from its reply when there is no comment, and then fills the
 * post preview. The action button deletes on tab 1 and opens the reply screen on tab 2. Long
 * presses and taps on the content areas open the action sheet.
 */
package com.welrolin.quba.message

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ApiServices
import app.api.ObserverFactory
import app.dialog2.ActionSheetBuilder
import app.util.DateUtils
import app.util.DisplayUtils
import app.util.StringUtils
import app.util.UserUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {

    /**
     * Taken once from the row view; used for the sheet, the reply screen and home pages.
     */
    var context: Context = itemView.context
    /**
     * Null until bind gets a non-null item. The delete and profile paths read it through safe
     * calls, so they do nothing before then.
     */
    var messageItem: MessageItemData? = null
    private var dialog: ActionSheetBuilder? = null

    /**
     * Any tab other than 1 yields the tab-2 label, while updateReplyButton changes the button only
     * for tabs 1 and 2.
     */
    private fun getActionText() = if (CurrentTabHolder.currentTab == 1) "删除" else "回复"

    /**
     * For other tab values the button keeps its old text, which on a recycled row comes from an
     * earlier bind.
     */
    fun updateReplyButton() {
        val currentTab = CurrentTabHolder.currentTab
        when (currentTab) {
            1 -> itemView.findViewById<TextView>(R.id.reply).text = "删除"
            2 -> itemView.findViewById<TextView>(R.id.reply).text = "回复"
        }
    }

    /**
     * The tab is read when the button is tapped, not when the row is bound.
     */
    fun onReplyClicked() {
        val currentTab = CurrentTabHolder.currentTab
        when (currentTab) {
            1 -> {
                //delete
                messageItem?.message?.comment?.apply {
                    ApiServices.getCommentApi().deleteComment(id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ObserverFactory(EventToastListener(this@MessageViewHolder)).createObserver())
                    // This return leaves onReplyClicked itself. A message with both a comment and
                    // a reply therefore only has its comment deleted, and the reply branch runs
                    // only when comment is null.
                    return
                }

                messageItem?.message?.reply?.apply {
                    ApiServices.getReplyApi().deleteReply(id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ObserverFactory(EventNotifyListener(this@MessageViewHolder)).createObserver())
                    return
                }
            }
            // The reply is passed as it is, so a message without one launches the screen with
            // null.
            2 -> {
                //reply
                ReplyDialogActvity.launch(context, messageItem?.message?.reply)

            }
        }
    }

    fun showActionDialog() {
        dialog = ActionSheetBuilder(context).createDialog()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addItem(getActionText(), DisplayUtils.getColor2(R.color.sd_color_black), ReloadListener(this))
                .addItem("查看详情", DisplayUtils.getColor2(R.color.sd_color_black), OpenReplyListener(this@MessageViewHolder))
                .addItem("查看主贴", DisplayUtils.getColor2(R.color.sd_color_black), OpenPostListener(this))
        dialog?.show()
    }


    /**
     * Used when a comment exists. It shows the comment author, summary, relative time and avatar,
     * and gives the post box a white background and the outer box a gray one, the reverse of
     * bindReplyItem.
     */
    fun bindCommentItem() {
        itemView.setBackgroundColor(DisplayUtils.getColor2(R.color.white))
        messageItem?.message?.comment?.apply {
            itemView.findViewById<TextView>(R.id.userName).text = commentUser.nickName
            itemView.findViewById<TextView>(R.id.currentComment).text = summary
            itemView.findViewById<TextView>(R.id.messageTime).text = DateUtils.formatRelativeTime(createTime, System.currentTimeMillis())
            Glide
                    .with(itemView.context)
                    .load(commentUser.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CenterCrop()))
                    .into(itemView.findViewById<CircleImageView>(R.id.headerImage))
        }

        // Shown again because bindReplyItem hides it on recycled rows. The text is cleared so that
        // a comment without a reply shows nothing from an earlier bind.
        itemView.findViewById<TextView>(R.id.originComment).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.originComment).text = ""
        messageItem?.message?.reply?.apply {
            // Example: nickname "Ann" and summary "ok" build "@Ann：ok". The span runs from 0 to 1
            // + 3 + 1 = 5, so only "@Ann：" is tappable. The !! below throws if nickName is null.
            val spannableStringBuilder = SpannableStringBuilder()
                    .append("@").append(user.nickName).append("：").append(summary)
            // LinkMovementMethod lets this TextView pass taps to the clickable span.
            itemView.findViewById<TextView>(R.id.originComment)
                    .movementMethod = LinkMovementMethod.getInstance()
            StringUtils.setClickableColorSpan(spannableStringBuilder, 0,
                    1 + user.nickName!!.length + 1, DisplayUtils.getColor2(R.color.blue_e2),
                    UserLinkSpan(this, itemView))
            itemView.findViewById<TextView>(R.id.originComment).text = spannableStringBuilder
        }
        itemView.findViewById<RelativeLayout>(R.id.postDetailLayout).setBackgroundColor(DisplayUtils.getColor2(R.color.white))
        itemView.findViewById<RelativeLayout>(R.id.totalOriginLayout).setBackgroundColor(DisplayUtils.getColor2(R.color.gray_f7))
    }

    /**
     * Used when the message has no comment. It fills the top area from the reply author, hides the
     * quoted line and swaps the box backgrounds. Unlike bindCommentItem, it leaves the row
     * background unchanged.
     */
    fun bindReplyItem() {
        messageItem?.message?.reply?.apply {
            itemView.findViewById<TextView>(R.id.userName).text = user.nickName
            itemView.findViewById<TextView>(R.id.currentComment).text = summary

            Glide
                    .with(itemView.context)
                    .load(user.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CenterCrop()))
                    .into(itemView.findViewById<CircleImageView>(R.id.headerImage))

            itemView.findViewById<TextView>(R.id.messageTime).text = DateUtils.formatRelativeTime(createTime, System.currentTimeMillis())
        }
        itemView.findViewById<TextView>(R.id.originComment).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.postDetailLayout).setBackgroundColor(DisplayUtils.getColor2(R.color.gray_f7))
        itemView.findViewById<RelativeLayout>(R.id.totalOriginLayout).setBackgroundColor(DisplayUtils.getColor2(R.color.white))
    }

    /**
     * The profile branch acts only when a comment exists, so on reply-only rows taps on name,
     * avatar and time do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.messageTime, R.id.headerImage, R.id.userName -> {
                messageItem?.message?.comment?.let { UserUtils.openHomePage(context, it.commentUser) }
            }
            R.id.postDetailLayout, R.id.contentLayout, R.id.originComment -> {
                //操作面板
                showActionDialog()
            }
            R.id.reply -> {
                onReplyClicked()
            }
        }
    }

    /**
     * Returning true consumes the long press, so the view does not also report a click for it.
     */
    override fun onLongClick(v: View?): Boolean {
        //操作面板
        showActionDialog()
        return true
    }

    /**
     * Each child gets both listeners, so a long press on any of them opens the sheet. The row
     * itself gets only the long-click listener.
     */
    init {

        itemView.findViewById<TextView>(R.id.userName).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.userName).setOnLongClickListener(this)
        itemView.findViewById<RelativeLayout>(R.id.postDetailLayout).setOnClickListener(this)
        itemView.findViewById<RelativeLayout>(R.id.postDetailLayout).setOnLongClickListener(this)
        itemView.findViewById<RelativeLayout>(R.id.contentLayout).setOnClickListener(this)
        itemView.findViewById<RelativeLayout>(R.id.contentLayout).setOnLongClickListener(this)
        itemView.findViewById<TextView>(R.id.originComment).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.originComment).setOnLongClickListener(this)
        itemView.findViewById<CircleImageView>(R.id.headerImage).setOnClickListener(this)
        itemView.findViewById<CircleImageView>(R.id.headerImage).setOnLongClickListener(this)
        itemView.findViewById<TextView>(R.id.messageTime).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.messageTime).setOnLongClickListener(this)
        itemView.findViewById<TextView>(R.id.reply).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.reply).setOnLongClickListener(this)
        itemView.isLongClickable = true
        itemView.setOnLongClickListener(this)
        itemView.isClickable = true

    }

    /**
     * A null item changes nothing and leaves the previous content in place. Without a post, the
     * preview keeps its old values.
     */
    fun bind(item: MessageItemData?) {
        item?.run {
            messageItem = this
            updateReplyButton()
            if (message?.comment == null) {
                bindReplyItem()
            } else {
                bindCommentItem()
            }


            message?.post?.run {
                itemView.findViewById<TextView>(R.id.postUserName).text = userInfo.nickName
                itemView.findViewById<TextView>(R.id.postContent).text = summary
                // Types 2 and 6 show the post's first picture; any other type shows the post
                // author's avatar.
                if (type == 2 || type == 6) {
                    Glide.with(itemView.context)
                            .load(firstPicUrl)
                            .apply(RequestOptions.bitmapTransform(CenterCrop()))
                            .into(itemView.findViewById<ImageView>(R.id.coverView))
                } else {
                    Glide.with(itemView.context)
                            .load(userInfo.avatarUrl)
                            .apply(RequestOptions.bitmapTransform(CenterCrop()))
                            .into(itemView.findViewById<ImageView>(R.id.coverView))
                }
            }
        }

    }
}

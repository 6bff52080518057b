/*
 * Shows the users who rewarded a post as a count and a grid of avatars, and hides both when the
 * post has no reward user ids. bindData stores the PostDetail, and the adapter and view holders
 * read ids and avatars from it through the outer class's getters on each bind, so that stored
 * detail is the only data they share. Every constructor inflates the same layout and wires the
 * adapter, grid manager and reward click listener before any bind can happen.
 */
package com.welrolin.quba.post

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail
import kotlinx.android.synthetic.main.view_reward_avatar.view.*
import kotlinx.android.synthetic.main.view_reward_post.view.*

class RewardPostView : LinearLayout{
    private var postDetail: PostDetail? = null
    // Recomputed from postDetail on each access, so it is null until bindData supplies a detail.
    private val rewardUserAvatars: List<String>?
        get() = postDetail?.rewardUserAvatars

    private val rewardUserIds: List<Long>?
        get() = postDetail?.rewardUserIds

    private val adapter = RewardUserListAdapter()
    // Starts with a single column; bindData resets the span count for each post.
    var gridLayoutManager = GridLayoutManager(context, 1)

    constructor(context: Context?): super(context) {
        View.inflate(this.context, R.layout.view_reward_post, this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = gridLayoutManager
        dashangLayout.setOnClickListener(RewardClickListener(this))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.view_reward_post, this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = gridLayoutManager
        dashangLayout.setOnClickListener(RewardClickListener(this))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(this.context, R.layout.view_reward_post, this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = gridLayoutManager
        dashangLayout.setOnClickListener(RewardClickListener(this))
    }

    fun setPostDetail(postDetail: PostDetail?) = bindData(postDetail)

    fun idsOf(): List<Long>? = rewardUserIds

    companion object {
        fun detailOf(view: RewardPostView): PostDetail? = view.postDetail
    }

    // Span example: 3 ids give 3 columns, 12 ids are capped at 8 so avatars wrap onto a second
    // row, and null or empty ids make takeIf yield null so the span falls back to 1, since
    // GridLayoutManager rejects a span below 1.
    fun bindData(postDetail: PostDetail?) {
        this.postDetail = postDetail

        // Visibility depends only on the ids list; a null or empty list hides both the count and
        // the grid.
        val users = rewardUserIds
        if (users == null || users.isEmpty()) {
            numberLayout.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            numberLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            numberCount.text = users.size.toString()
        }

        // One column per rewarding user, at most 8
        gridLayoutManager.spanCount = 8.coerceAtMost(rewardUserIds?.size?.takeIf { it >= 1 }?:1)
        // The adapter keeps no copy of the data, so without this refresh the grid would keep
        // showing the previous post's avatars.
        adapter.notifyDataSetChanged()
    }

    inner class RewardUserListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            // The cell count follows the ids, not the avatars, so an avatar list of a different
            // length does not change it.
            return rewardUserIds?.size?:0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return RewardUserViewHolder(LayoutInflater.from(context).inflate(R.layout.view_reward_avatar, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? RewardUserViewHolder)?.bindAvatar()
        }
    }

    inner class RewardUserViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val rewardPostView: RewardPostView get() = this@RewardPostView

        fun itemIndex(): Int = adapterPosition

        fun bindAvatar() {
            itemView?.let {
                // Avatars are matched to cells by adapter position; getOrNull keeps a shorter
                // avatar list from throwing and falls back to an empty string.
                com.bumptech.glide.Glide.with(it.context)
                        .load(rewardUserAvatars?.getOrNull(adapterPosition)?:"")
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                        .apply(com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.pic_default_head))
                        .into(it.avatarView)
                // A new listener is attached on every bind and is given both the item view and
                // this holder.
                it.avatarView.setOnClickListener(RewardUserClickListener(it, this))
            }
        }
    }
}

/*
 * Lists post cards: setPosts replaces the list, which may be null, and refreshes; each row is
 * inflated from the topic post card layout with the adapter's context and bound to its PostDetail.
 */
package com.welrolin.quba.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.view.main.PostDetailViewHolder

class PostCardAdapter(private val context: Context): RecyclerView.Adapter<PostDetailViewHolder>() {
    private var posts: List<PostDetail>? = null

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position while
        // posts is null.
        return posts?.size ?: 0
    }

    override fun onBindViewHolder(holder: PostDetailViewHolder, position: Int) {
        holder.bind(posts?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostDetailViewHolder {
        return PostDetailViewHolder(View.inflate(context, R.layout.view_topic_post_card_item, null))
    }

    fun setPosts(posts: List<PostDetail>?) {
        this.posts = posts
        notifyDataSetChanged()
    }
}

/*
 * Binds one post into a feed row. bind fills the shared header, footer, title and summary views
 * and sets the row's tap handler. It then records the source on the post and hands the post to
 * bindPost, an empty hook that the cover holders override to fill their images.
 */
package com.welrolin.quba.view.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.post.PostCardBottomView
import com.welrolin.quba.post.PostCardHeaderView

open class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.addOnAttachStateChangeListener(AttachLogListener(this))
    }

    fun bind(detail: PostDetail?, source: Int, sourceTitle: String?) {
        // A null post returns before anything is set, so the row keeps whatever its previous bind
        // left in it.
        if (detail == null) {
            return
        }

        if (itemView != null) {
            itemView.findViewById<PostCardHeaderView>(ViewIds.headerView).bind(detail, source, sourceTitle);
            itemView.findViewById<PostCardBottomView>(ViewIds.footerView).bindPost(detail);
            itemView.findViewById<TextView>(ViewIds.tv_title).text = detail.notNullTitle
            itemView.findViewById<TextView>(ViewIds.tv_content).text = detail.summary
            itemView.setOnClickListener(PostClickListener(this, detail, source, sourceTitle));
        }
        // This is set before bindPost so that overriding holders read the current source on the
        // post.
        detail.source = source;
        bindPost(detail);
    }

    open fun bindPost(item: PostDetail) {

    }
}

/*
 * Header view that shows up to three top posts in fixed rows. bindTopPosts hides the whole view
 * for a null or empty list. Otherwise it fills each row from the list entry at that row's index
 * and hides rows that have no entry, so posts past the third are ignored.
 */
package com.welrolin.quba.group

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail
import kotlinx.android.synthetic.main.view_top_post_header.view.*

class CircleAheadPostView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(this.context, R.layout.view_top_post_header, this)
    }

    fun bindTopPosts(list: List<PostDetail>?) {
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // getOrNull returns null past the end, so a two-item list hides the third row.
        val topPost = list.getOrNull(0)
        if (topPost != null) {
            top1Layout.visibility = View.VISIBLE
            // Falls back to summary when title is null or empty; for example, title "" with
            // summary "abc" shows "abc".
            textView1.text = if (TextUtils.isEmpty(topPost.title)) topPost.summary else topPost.title
            // Each row gets its own listener class holding the post shown in that row.
            textView1.setOnClickListener(AheadPostClickListener(this, topPost))
        } else {
            top1Layout.visibility = View.GONE
        }

        val top2Post = list.getOrNull(1)
        if (top2Post != null) {
            top2Layout.visibility = View.VISIBLE
            textView2.text = if (TextUtils.isEmpty(top2Post.title)) top2Post.summary else top2Post.title
            textView2.setOnClickListener(AheadPostSecondClickListener(this, top2Post))
        } else {
            top2Layout.visibility = View.GONE
        }

        val top3Post = list.getOrNull(2)
        if (top3Post != null) {
            top3Layout.visibility = View.VISIBLE
            textView3.text = if (TextUtils.isEmpty(top3Post.title)) top3Post.summary else top3Post.title
            textView3.setOnClickListener(AheadPostThirdClickListener(this, top3Post))
        } else {
            top3Layout.visibility = View.GONE
        }
    }
}

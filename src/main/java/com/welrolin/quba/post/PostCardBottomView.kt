package com.welrolin.quba.post

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail

/**
 * Bottom of a post card in the feeds: the circle (opens it) and the reply count (opens the
 * replies of the post).
 */
class PostCardBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.view_post_card_bottom, this)
    }

    fun bindPost(detail: PostDetail) {
        val circleName = findViewById<TextView>(R.id.circleName)
        circleName.visibility = if (detail.group == null) View.GONE else View.VISIBLE
        circleName.text = detail.group?.name ?: detail.groupName
        circleName.setOnClickListener(GroupClickListener(this, detail))
        val replyCount = findViewById<TextView>(R.id.tv_reply_count)
        replyCount.text = detail.replyCount.toString()
        replyCount.setOnClickListener(PostDetailClickListener(this, detail))
        findViewById<TextView>(R.id.tv_like_count).text = detail.favCount.toString()
    }
}

package com.welrolin.quba.post

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail

/**
 * Footer of a post card on a user's page: the circle (opens it) and the reply count (opens the
 * post).
 */
class UserPostCardFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.view_user_post_card_footer, this)
    }

    fun bind(detail: PostDetail) {
        val circleName = findViewById<TextView>(R.id.circleName)
        circleName.visibility = if (detail.group == null) View.GONE else View.VISIBLE
        circleName.text = detail.group?.name ?: detail.groupName
        circleName.setOnClickListener(PostGroupClickListener(this, detail))
        val replyCount = findViewById<TextView>(R.id.tv_reply_count)
        replyCount.text = detail.replyCount.toString()
        replyCount.setOnClickListener(PostFooterClickListener(this, detail))
        findViewById<TextView>(R.id.tv_like_count).text = detail.favCount.toString()
    }
}

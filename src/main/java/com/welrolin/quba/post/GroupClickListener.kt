/*
 * A click handler on a post card that opens the circle detail screen for the post's group, using
 * the card view's context.
 */
package com.welrolin.quba.post

import android.view.View
import app.util.CircleUtils
import com.welrolin.quba.model.PostDetail

internal class GroupClickListener(private val cardView: PostCardBottomView, private val postDetail: PostDetail) : View.OnClickListener {
    override fun onClick(v: View) {
        CircleUtils.openCircleDetail(cardView.context, postDetail.group)
    }
}

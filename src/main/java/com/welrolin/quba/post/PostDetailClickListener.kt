/*
 * A click handler on a post card that opens the post's detail screen with the card view's context,
 * passing true where PostResultCallback passes false.
 */
package com.welrolin.quba.post

import android.view.View
import app.util.PostUtil
import com.welrolin.quba.model.PostDetail

internal class PostDetailClickListener(private val cardView: PostCardBottomView,
                                       private val postDetail: PostDetail)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        PostUtil.openPostDetail(cardView.context, postDetail, true)
    }

}

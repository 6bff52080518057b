/*
 * Click handler that opens the given post's detail screen through PostUtil, using the footer
 * view's context and a true flag.
 */
package com.welrolin.quba.post

import android.view.View
import app.util.PostUtil
import com.welrolin.quba.model.PostDetail

class PostFooterClickListener(
    private val footerView: UserPostCardFooterView,
    private val postDetail: PostDetail
) : View.OnClickListener {
    override fun onClick(v: View?) {
        PostUtil.openPostDetail(footerView.context, postDetail, true)
    }
}

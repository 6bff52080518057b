/*
 * Handles a tap on a post row by opening that post's detail screen from the tapped view's context,
 * passing the post and false.
 */
package com.welrolin.quba.view.main

import android.view.View
import app.util.PostUtil
import com.welrolin.quba.model.PostDetail

class PostClickListener(private val holder: PostViewHolder,
                        private val detail: PostDetail,
                        private val source: Int,
                        private val sourceTitle: String?) : View.OnClickListener {

    override fun onClick(v: View) {
        PostUtil.openPostDetail(v.context, detail,false);
    }
}

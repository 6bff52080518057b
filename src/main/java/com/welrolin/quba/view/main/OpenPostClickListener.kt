/*
 * Opens the post detail page on tap, using the holder's current postDetail rather than the detail
 * passed in.
 */
package com.welrolin.quba.view.main

import android.view.View
import app.util.PostUtil
import com.welrolin.quba.model.PostDetail

class OpenPostClickListener(val view: View, val holder: PostDetailViewHolder, val detail: PostDetail) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        PostUtil.openPostDetail(view.context, holder.postDetail, false)
    }

}

/*
 * Handles the create-post response. The view is told the upload finished in either case. On
 * errCode 0 it shows a success toast, notifies the view, and opens the new post's detail, built
 * from the local Post, the returned postId and the draft's circle. On any other code it shows the
 * server's error message.
 */
package com.welrolin.quba.post

import android.widget.Toast
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.AppUtils
import app.util.PostUtil
import com.welrolin.quba.R
import com.welrolin.quba.model.Post
import com.welrolin.quba.model.PostDetail

/**
 * 上传帖子结果
 */

internal class PostResultCallback(private val presenter: EditPostUploadPresent, private val post: Post)
    : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        presenter.viewListener?.onUploadFinished()
        if (event.errCode == 0) {
            Toast.makeText(presenter.hostContext, R.string.post_succeed, Toast.LENGTH_LONG).show()
            presenter.viewListener?.onPostSuccess()
            val id = event.response?.optLong("postId") ?: -1L
            val postDetail = PostDetail(presenter.hostContext, post, id, presenter.uploadParam?.circle)
            PostUtil.openPostDetail(presenter.hostContext, postDetail, false)
        } else {
            AppUtils.showToastText(presenter.hostContext, event.errMsg)
        }
    }
}

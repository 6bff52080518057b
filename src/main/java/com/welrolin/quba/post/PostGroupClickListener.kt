/*
 * Opens the group's circle detail screen, using the footer view's context and the detail's group,
 * when the clicked view fires.
 */
package com.welrolin.quba.post

import android.view.View
import app.util.CircleUtils
import com.welrolin.quba.model.PostDetail

internal class PostGroupClickListener(internal val footerView: UserPostCardFooterView, internal val detail: PostDetail):
        View.OnClickListener {
    override fun onClick(view: View) {
        CircleUtils.openCircleDetail(footerView.context, detail.group)
    }

}

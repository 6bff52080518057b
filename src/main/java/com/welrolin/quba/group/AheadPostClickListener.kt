/*
 * Clicking opens the detail screen for the bound post's id, started from the host view's context
 * with false.
 */
package com.welrolin.quba.group

import android.view.View
import app.util.PostUtil
import com.welrolin.quba.model.PostDetail

internal class AheadPostClickListener(private val view: CircleAheadPostView, private val detail: PostDetail) : View.OnClickListener {

    override fun onClick(v: View?) {

        PostUtil.openPostDetailById(view.context, detail.id, false)

    }
}

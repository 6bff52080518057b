/*
 * Opens the detail for the card's PostDetail on click by delegating to
 * PostCardHeaderView.showDetail.
 */
package com.welrolin.quba.post

import android.view.View

import com.welrolin.quba.model.PostDetail

internal class DetailClickListener(private val header: PostCardHeaderView, private val detail: PostDetail) : View.OnClickListener {
    override fun onClick(view: View) {
        PostCardHeaderView.showDetail(header, detail)
    }
}

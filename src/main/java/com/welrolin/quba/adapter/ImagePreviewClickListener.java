/*
 * Opens the image preview for one picture of a three-cover post, passing the picture's index and
 * the post to PreviewImageActivity.
 */
package com.welrolin.quba.adapter;

import android.view.View;

import com.welrolin.quba.activity.PreviewImageActivity;
import com.welrolin.quba.model.PostDetail;

/**
 * 三封图帖子中单张图片的点击，打开对应位置的图片预览。
 */
class ImagePreviewClickListener implements View.OnClickListener {

    final PostListAdapter adapter;
    /**
     * Index of the tapped picture within the post's pictures, not the list row.
     */
    final int             position;
    final PostDetail      detail;

    ImagePreviewClickListener(PostListAdapter adapter, int position, PostDetail detail) {
        this.adapter = adapter;
        this.position = position;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        PreviewImageActivity.startFromPost(adapter.context, position, detail);
    }
}

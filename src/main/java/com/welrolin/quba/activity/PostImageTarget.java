/*
 * Receives an image file that Glide has downloaded for one slot in a post's image list, builds an
 * image view for it and swaps it into the container at that slot. Tapping the image opens the
 * preview at imageIndex for the activity's post.
 */
package com.welrolin.quba.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;

class PostImageTarget extends SimpleTarget<File> {
    final PostDetailActivity activity;
    final int index;
    final java.util.List siblings;
    final int imageIndex;
    final LinearLayout container;

    PostImageTarget(PostDetailActivity activity,
                    int index,
                    java.util.List siblings,
                    int imageIndex,
                    LinearLayout container
                    ) {
        super();
        this.activity = activity;
        this.index = index;
        this.siblings = siblings;
        this.imageIndex = imageIndex;
        this.container = container;
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        View view = activity.createImageView(activity, resource);
        // Gaps of 20 go only between images: the first slot has no top padding and the last has no
        // bottom padding. With three siblings, the middle image gets 20 above and 20 below.
        view.setPadding(0, index == 0 ? 0 : 20, 0, index >= siblings.size() - 1 ? 0 : 20);
        view.setOnClickListener(v -> PreviewImageActivity.startFromPost(activity, imageIndex, activity.postDetail));
        // 用加载好的图片替换该位置原有的视图
        container.removeViewAt(index);
        container.addView(view, index);
    }
}

/*
 * Receives a drawable loaded by Glide, shows it in the given image view and has the grid layout
 * size that view, and the grid, so the image's longer side is 480 pixels while keeping its aspect
 * ratio.
 */
package com.welrolin.quba.view;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class NineGridImageTarget extends SimpleTarget<Drawable> {
    final MyNineGridLayout gridLayout;
    final RatioImageView imageView;

    NineGridImageTarget(MyNineGridLayout gridLayout, RatioImageView imageView) {
        super();

        this.gridLayout = gridLayout;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
        float width = resource.getIntrinsicWidth();
        float height = resource.getIntrinsicHeight();
        // For example, a 1000x500 drawable gives 480 by 240 and a 500x1000 one gives 240 by 480;
        // square images take the else branch and get 480 by 480.
        if (width > height) {
            gridLayout.setChildSize(imageView, 480, (int) (height * 480f / width));
        } else {
            gridLayout.setChildSize(imageView, (int) (width * 480f / height), 480);
        }
    }
}

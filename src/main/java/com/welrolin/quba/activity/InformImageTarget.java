/*
 * Glide target that sets the decoded Drawable as the background of InformActivity's addIconView
 * rather than as an image source.
 */
package com.welrolin.quba.activity;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class InformImageTarget extends SimpleTarget<Drawable> {

    final InformActivity activity;

    InformImageTarget(InformActivity activity){this.activity = activity;}

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        activity.addIconView.setBackground(resource);
    }

}

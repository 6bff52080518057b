package com.welrolin.quba.activity;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import b.c.a.i.a.m_2;
import b.c.a.i.b.f_2;

/**
 * Sets the loaded drawable as the add-icon background; the transition argument is ignored.
 */
class InformImageTarget extends m_2<Drawable> {

    final InformActivity activity;

    InformImageTarget(InformActivity activity){this.activity = activity;}

    @Override
    public void a(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
        activity.addIconView.setBackground(resource);
    }

}

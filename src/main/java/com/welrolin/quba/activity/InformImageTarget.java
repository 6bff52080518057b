package com.welrolin.quba.activity;

import android.graphics.drawable.Drawable;
import android.support.annotation.F;
import android.support.annotation.G;

import b.c.a.i.a.m_2;
import b.c.a.i.b.f_2;

/**
 * Sets the loaded drawable as the add-icon background; the transition argument is ignored.
 */
class InformImageTarget extends m_2<Drawable> {

    final InformActivity activity;

    InformImageTarget(InformActivity activity){this.activity = activity;}

    @Override
    public void a(@F Drawable resource, @G f_2<? super Drawable> transition) {
        activity.addIconView.setBackground(resource);
    }

}

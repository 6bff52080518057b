/*
 * Text span for a user name: a tap opens that user's homepage through UserUtils. It is drawn in
 * the paint's link color with the underline turned off, so it looks like a link without the line.
 */
package com.welrolin.quba.activity;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UserUtils;

import com.welrolin.quba.model.UserInfo;

class UserClickableSpan extends ClickableSpan {

    final UserInfo userInfo;
    final InformActivity activity;

    UserClickableSpan(InformActivity activity, UserInfo userInfo){
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(@NonNull View widget) {
        UserUtils.openHomePage(activity, userInfo);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}

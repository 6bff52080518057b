/*
 * Clickable span for the privacy-policy part of the registration hint; tapping it opens
 * PrivacyActivity.
 */
package com.welrolin.quba.activity.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.PrivacyActivity;

class PrivacySpan extends ClickableSpan {
    final LoginRegisterStepActivity activity;

    PrivacySpan(LoginRegisterStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View view) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Replaces ClickableSpan's default link styling, so the text is drawn in blue_e2 with no
     * underline, the same colour given to setClickableColorSpan.
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(activity.getResources().getColor(R.color.blue_e2));
        paint.setUnderlineText(false);
    }
}

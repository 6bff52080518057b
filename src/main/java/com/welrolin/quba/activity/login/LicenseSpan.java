/*
 * Clickable text span used by LoginRegisterStepActivity. A tap opens LicenseActivity, and the span
 * draws its text in the blue_e2 colour without an underline.
 */
package com.welrolin.quba.activity.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.LicenseActivity;

class LicenseSpan extends ClickableSpan {
    final LoginRegisterStepActivity activity;

    LicenseSpan(LoginRegisterStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@android.support.annotation.NonNull View widget) {
        Intent intent = new Intent(activity, LicenseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link look: the colour comes from resources and the
        // underline is turned off.
        ds.setColor(activity.getResources().getColor(R.color.blue_e2));
        ds.setUnderlineText(false);
    }
}

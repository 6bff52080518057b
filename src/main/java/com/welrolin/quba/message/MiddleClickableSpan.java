/*
 * A ClickableSpan with an empty onClick; SpanTextHelper.applyLinkSpans marks the middle part with
 * it.
 */
package com.welrolin.quba.message;

import android.text.style.ClickableSpan;
import android.view.View;

final class MiddleClickableSpan extends ClickableSpan {


    @Override
    public void onClick(View widget) {

    }
}

/*
 * A ClickableSpan with an empty onClick; SpanTextHelper.applyLinkSpans marks the gap and the rest
 * with it.
 */
package com.welrolin.quba.message;

import android.text.style.ClickableSpan;
import android.view.View;

final class OuterClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        
    }
}

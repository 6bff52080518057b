/*
 * A ClickableSpan with an empty onClick; SpanTextHelper.applyPrefixSpans marks the head text with
 * it.
 */
package com.welrolin.quba.message;

import android.text.style.ClickableSpan;
import android.view.View;

final  class HeadClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {

    }
}

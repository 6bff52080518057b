/*
 * A ClickableSpan with an empty onClick; SpanTextHelper.applyPrefixSpans marks the text after the
 * head with it.
 */
package com.welrolin.quba.message;

import android.text.style.ClickableSpan;
import android.view.View;

final  class TailClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {

    }
}

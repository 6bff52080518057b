/*
 * A ClickableSpan with an empty onClick; SpanTextHelper.applyLinkSpans marks the head text with
 * it.
 */
package com.welrolin.quba.message;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

final class PrefixClickableSpan extends ClickableSpan{


    @Override
    public void onClick(@NonNull View widget) {

    }
}

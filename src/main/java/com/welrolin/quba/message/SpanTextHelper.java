/*
 * Turns a message string into clickable segments on a TextView. applyLinkSpans splits the text
 * into a head, a two-character gap, a middle part and the rest, while applyPrefixSpans splits it
 * into a head and the rest. Each applies span objects whose onClick does nothing, then sets the
 * styled text on the view. It also enables LinkMovementMethod so taps reach the spans.
 */
package com.welrolin.quba.message;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

public class SpanTextHelper {
    /**
     * Example: allLen 20, headLen 5, midLen 3 gives PrefixClickableSpan on [0,5),
     * OuterClickableSpan on [5,7), MiddleClickableSpan on [7,10) and a second OuterClickableSpan
     * on [10,20).
     */
    public static void applyLinkSpans(String text,
                                    int headLen,
                                    int midLen,
                                    TextView view,
                                    long headClickableSpanLinkId,
                                    long midClickableSpanLinkId,
                                    int colorId,
                                    int bgcColorId) {
        // Null text and the length checks below return without touching the view, so it keeps its
        // previous text.
        if (text == null) {
            return;
        }

        int allLen = text.length();

        if (headLen < 0 || midLen < 0) {
            return;
        }
        if (allLen < headLen || allLen < midLen || allLen < headLen + midLen) {
            return;
        }
        ClickableSpan head = new PrefixClickableSpan();
        ClickableSpan mid = new MiddleClickableSpan();
        ClickableSpan tail = new OuterClickableSpan();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(head, 0, headLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The two characters after the head get their own span, so the middle part starts at
        // headLen + 2.
        builder.setSpan(tail, headLen, headLen + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(mid, headLen + 2, headLen + 2 + midLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A fresh OuterClickableSpan is needed because setting the same span object again moves it
        // to the new range instead of adding a second one.
        builder.setSpan(new OuterClickableSpan(), headLen + 2 + midLen, allLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Example: text of length 10 with headLen 4 gives HeadClickableSpan on [0,4) and
     * TailClickableSpan on [4,10).
     */
    public static void applyPrefixSpans(String text,
                                      int headLen,
                                      TextView view,
                                      long headClickableSpanLinkId,
                                      long restClickableSpanLinkId,
                                      int colorId) {
        if (text == null) {
            return;
        }
        int allLen = text.length();
        if (headLen < 0) {
            headLen = 0;
        }
        // A head longer than the text returns without changing the view.
        if (allLen < headLen) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ClickableSpan head = new HeadClickableSpan();
        ClickableSpan tail = new TailClickableSpan();
        builder.setSpan(head, 0, headLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(tail, headLen, allLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

// Stand-in for Prismoji (com.apradanas.prismoji), written for this project.
package com.apradanas.prismoji;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A text view for messages that may hold emoji; emoji show as the system font draws them. */
public class PrismojiTextView extends AppCompatTextView {

    public PrismojiTextView(Context context) {
        super(context);
    }

    public PrismojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrismojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

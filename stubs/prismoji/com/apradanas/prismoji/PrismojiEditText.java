// Stand-in for Prismoji (com.apradanas.prismoji), written for this project.
package com.apradanas.prismoji;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** An edit text for chat input; PrismojiPopup types emoji into it. */
public class PrismojiEditText extends AppCompatEditText {

    public PrismojiEditText(Context context) {
        super(context);
    }

    public PrismojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrismojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

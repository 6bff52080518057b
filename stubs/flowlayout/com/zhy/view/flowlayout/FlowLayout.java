// Stand-in for the tag flow layout library (com.zhy.view.flowlayout), written for this project.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Lays its children out left to right, starting a new row when the next one does not fit: the
 * wrapping rows of the flexbox stand-in.
 */
public class FlowLayout extends FlexboxLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

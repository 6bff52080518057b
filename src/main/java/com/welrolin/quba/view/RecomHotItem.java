/*
 * LinearLayout subclass with only the three standard view constructors, each passing straight to
 * the parent; it adds no behaviour, so it can be named in layouts as its own type.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecomHotItem extends LinearLayout {
    public RecomHotItem(Context context) {
        super(context);
    }

    public RecomHotItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecomHotItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

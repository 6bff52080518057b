/*
 * Horizontal LinearLayout that inflates post_word_item into itself and binds its text view;
 * setText shows the string prefixed by two tab characters to indent it.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolin.quba.R;

public class PostWordView extends LinearLayout {
    TextView textView;
    Context context;

    public PostWordView(Context context) {
        this(context, null);
    }

    public void setText(String text) {
        textView.setText("\t\t" + text);
    }

    public PostWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.post_word_item, this);
        // setText depends on this lookup finding R.id.text in the inflated layout.
        textView = findViewById(R.id.text);
    }
}

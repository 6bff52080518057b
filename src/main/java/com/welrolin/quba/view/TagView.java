package com.welrolin.quba.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolin.quba.R;

/**
 * One user tag (profile, home page, tag editor): the tag text on a rounded coloured background and
 * a small delete icon, which the read-only screens hide.
 */
public class TagView extends LinearLayout {

    /** Text and background colours taken in turn by the tags of a row. */
    private static final String[][] COLORS = {
            {"#3A7BE2", "#E8F0FC"},
            {"#F5A623", "#FEF4E4"},
            {"#E0457B", "#FCE8EF"},
            {"#2DB37A", "#E5F6EE"},
            {"#8E5BD9", "#F1EAFA"},
    };

    private final TextView textView;
    private final ImageView delImage;
    private final GradientDrawable background = new GradientDrawable();

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        background.setCornerRadius(12 * density);
        setBackground(background);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        delImage = new ImageView(context);
        delImage.setImageResource(R.drawable.ic_close);
        LayoutParams lp = new LayoutParams((int) (12 * density), (int) (12 * density));
        lp.leftMargin = (int) (4 * density);
        addView(delImage, lp);
        setHighLight(0);
    }

    public void setTag(String tag) {
        textView.setText(tag);
    }

    public String getTagText() {
        return textView.getText().toString();
    }

    /** Colours the tag by its position in the row, so neighbouring tags differ. */
    public void setHighLight(int index) {
        String[] c = COLORS[Math.abs(index) % COLORS.length];
        textView.setTextColor(Color.parseColor(c[0]));
        background.setColor(Color.parseColor(c[1]));
    }

    public ImageView getDelImage() {
        return delImage;
    }
}

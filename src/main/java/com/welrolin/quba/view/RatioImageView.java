/*
 * ImageView whose height follows its width through ratio, and which darkens its drawable while
 * pressed. ratio comes from the RatioImageView attribute in the two-argument constructor or from
 * setRatio. The other constructors leave it at 0, and then the height spec passes through
 * unchanged.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.welrolin.quba.R;

public class RatioImageView extends ImageView {
    private float ratio = 0.0f;

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.RatioImageView);
        ratio = a.getFloat(0, 0.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int newHSpec = heightMeasureSpec;
        // Height is width divided by ratio, truncated: a 300 px width with ratio 1.5 gives 200 px.
        if (ratio != 0.0f) {
            newHSpec = MeasureSpec.makeMeasureSpec((int) (specSize / ratio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, newHSpec);
    }

    /**
     * A new ratio takes effect at the next measure pass; no layout is requested here.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // mutate keeps the gray multiply filter from reaching other users of the same
                    // drawable state.
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like up, so a gesture taken over elsewhere still clears the tint.
            case MotionEvent.ACTION_UP:
                Drawable d = getDrawable();
                if (d != null) {
                    d.mutate().clearColorFilter();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * A horizontal LinearLayout that draws a rounded indicator bar on top of its children. TabLayout
 * supplies the paint and the rectangle. onDraw draws only when both are set, and every setter that
 * changes the rectangle asks for a redraw. Subclasses can change the bar's shape by overriding
 * drawIndicator.
 */
package com.welrolin.quba.view.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class IndicatorView extends LinearLayout {
    public Paint paint = null;
    private RectF indicatorRect = null;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, and without this call the bar would never be
        // drawn.
        setWillNotDraw(false);
    }

    protected void drawIndicator(Canvas canvas, Paint paint, RectF indicatorRect) {
        canvas.drawRoundRect(indicatorRect, 3, 3, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != paint && indicatorRect != null) {
            drawIndicator(canvas, paint, indicatorRect);
        }
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setRectF(RectF rectF) {
        indicatorRect = rectF;
        postInvalidate();
    }

    /**
     * Keeps the current width and moves the bar to the new left edge. Before any rectangle is set,
     * the call is ignored.
     */
    public void setIndicatorLeft(float l) {
        if (indicatorRect != null) {
            float w = indicatorRect.width();
            indicatorRect.left = l;
            indicatorRect.right = indicatorRect.left + w;
            postInvalidateOnAnimation();
        }
    }

    /**
     * Centres a 14 dp bar on a tab that starts at x and has the given width. For x 300 and width
     * 100, with 1 dp = 1 px, the bar spans 343 to 357.
     */
    public void setIndicatorCenter(float x, float width) {
        if (indicatorRect != null) {
            indicatorRect.left = x + width / 2 - dpToPx(7);
            indicatorRect.right = indicatorRect.left + dpToPx(14);
            postInvalidateOnAnimation();
        }
    }

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

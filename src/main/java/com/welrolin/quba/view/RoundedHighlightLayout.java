package com.welrolin.quba.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal {@link LinearLayout} that draws a rounded rectangle, such as a
 * tab indicator, behind its children.
 */
public class RoundedHighlightLayout extends LinearLayout {

    /** Bounds of the rounded rectangle. */
    private RectF rect = null;
    /** Paint used for the rounded rectangle. */
    public Paint paint = null;
    public boolean drawEnabled = true;

    public RoundedHighlightLayout(final Context context) {
        this(context, null);
    }

    public RoundedHighlightLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedHighlightLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // ViewGroup skips onDraw by default, so without this the rectangle would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Draw the round rect, but only if draw is enabled.
     * @param canvas The canvas
     * @param paint The paint object
     * @param rectF The bounds of the rounded rectangle
     */
    protected void drawRoundRect(final Canvas canvas, final Paint paint, final RectF rectF) {
        if (drawEnabled) {
            if (drawEnabled) {
                canvas.drawRoundRect(rectF, 3.0f, 3.0f, paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is painted after the background, and children are drawn afterwards in
        // dispatchDraw, so it sits behind them.
        super.onDraw(canvas);
        if (paint != null && rect != null) {
            drawRoundRect(canvas, paint, rect);
        }
    }

    /**
     * This does not request a redraw, so a new paint shows only on the next draw.
     */
    public void setPaint(final Paint paint) {
        this.paint = paint;
    }

    public void setRectF(final RectF rect) {
        this.rect = rect;
        // postInvalidate may be called from any thread.
        postInvalidate();
    }

    public void slideTo(final float x) {
        // Moves the rectangle horizontally to x, keeping its width.
        if (rect != null) {
            if (drawEnabled) {
                // The width is read before left moves. For example, 10..60 slid to x = 100 becomes
                // 100..150.
                final float w = rect.width();
                rect.left = x;
                rect.right = rect.left + w;
                postInvalidateOnAnimation();
            }
        }
    }

}

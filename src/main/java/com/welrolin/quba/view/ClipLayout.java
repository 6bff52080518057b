/*
 * Clips its children to a rounded rectangle. radii holds per-corner pairs, clipPath is rebuilt
 * from bounds and radii whenever either changes, and dispatchDraw draws the children into an
 * offscreen layer, then erases everything outside clipPath. setRadii can run before layout while
 * bounds is still empty, so onSizeChanged rebuilds the path once the real size is known.
 */
package com.welrolin.quba.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrolin.quba.R;

public class ClipLayout extends RelativeLayout {
    /**
     * Eight values, two per corner (x then y), going clockwise from top-left, in the order
     * Path.addRoundRect expects.
     */
    public float[] radii = new float[8];
    public Path clipPath = new Path();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();

    public ClipLayout(Context context) {
        this(context, null);
    }

    public void setRadius(int radius) {
        setRadii(radius, radius, radius, radius);
    }

    public void setRadii(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;

        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        invalidate();
    }

    public ClipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClipLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ClipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ClipLayout);

        // The radius is read as an int from the first attribute, defaulting to 0, which gives
        // square corners.
        int radius = a.getInt(0, 0);
        setRadius(radius);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing into a separate layer makes the xfermode below affect only this view's pixels;
        // canvas.restore composites the layer back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(bounds, null);
        } else {
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        }

        super.dispatchDraw(canvas);

        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);

        // Up to API 26, DST_IN keeps layer pixels only where the rounded path is painted. Newer
        // versions instead paint the area outside the path (bounds minus clipPath) with DST_OUT,
        // which erases it; both leave the rounded shape.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(clipPath, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path path = new Path();
            path.addRect(bounds, Path.Direction.CW);
            path.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first set is overwritten right away; bounds ends inset by the padding, e.g. 200x100
        // with padding 10 gives 10,10 to 190,90.
        bounds.set(0, 0, w, h);
        clipPath.reset();
        bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }
}

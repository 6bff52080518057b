package com.welrolin.quba.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A cover image (feed rows with one or three covers) drawn with a thin light-grey border, so white
 * pictures stay apart from the white row.
 */
public class StrokeImageView extends AppCompatImageView {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StrokeImageView(Context context) {
        this(context, null);
    }

    public StrokeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#E6E6E6"));
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokePaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, strokePaint);
    }
}

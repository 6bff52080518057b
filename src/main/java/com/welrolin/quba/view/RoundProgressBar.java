package com.welrolin.quba.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max (recording seconds,
 * reading seconds). A new progress is animated; the listener hears the filled percentage.
 */
public class RoundProgressBar extends View {

    public interface OnProgressListener {
        void onProgress(int percent);
    }

    /** Filled part of the ring in degrees; RoundProgressListener moves it. */
    int progressAngle;
    OnProgressListener progressListener;

    private int max = 100;
    private int progress;
    private ValueAnimator animator;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#E6E6E6"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#FFDE00"));
    }

    public void setMax(int max) {
        this.max = max <= 0 ? 1 : max;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /** The progress last set (0..max). */
    public int getCurrentProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        int target = this.progress * 360 / max;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(progressAngle, target);
        animator.setDuration(300);
        animator.addUpdateListener(new RoundProgressListener(this));
        animator.start();
    }

    public void setProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        canvas.drawArc(oval, -90, progressAngle, false, ringPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}

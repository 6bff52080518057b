/*
 * Plays an animated image with android.graphics.Movie. setImageResource decodes the raw resource
 * into movie and sizes the layout params from a bitmap decode of the same resource. onMeasure
 * derives scale factors, and onDraw picks the frame for the elapsed time, draws it scaled and
 * invalidates to draw again. Without a movie the view acts as a plain View.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
    // 默认1s for GIF
    private static final int DEFAULT_DURATION = 1000;

    private Movie movie;
    private long startTime = 0;
    private int currentTime = 0;
    private Context context;

    private float widthScale;
    private float heightScale;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void updateCurrentTime() {
        final long now = SystemClock.uptimeMillis();
        // startTime is set on the first drawn frame, so playback begins at frame 0 from then.
        if (startTime == 0) {
            startTime = now;
        }
        int dur = movie.duration();
        // A zero duration falls back to 1000 ms, which keeps the modulo below from dividing by
        // zero.
        if (dur == 0) {
            dur = DEFAULT_DURATION;
        }
        // Playback loops: 2500 ms elapsed with a 1000 ms duration gives time 500.
        currentTime = (int) ((now - startTime) % dur);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (this.movie != null) {
            updateCurrentTime();
            drawFrame(c);
            // Invalidating inside onDraw requests the next frame, so the view redraws continuously
            // while a movie is set.
            this.invalidate();
        } else {
            super.onDraw(c);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            if (movieHeight <= 0) movieHeight = 1;
            if (movieWidth <= 0) movieWidth = 1; // prevent from divide by zero exception
            int width = getSuggestedMinimumWidth();
            int height = getSuggestedMinimumHeight();
            width = Math.max(movieWidth, width);
            height = Math.max(movieHeight, height);

            int measureWidth = resolveSizeAndState(width, widthMeasureSpec, 0);
            int measureHeight = resolveSizeAndState(height, heightMeasureSpec, 0);
            // Scale is the measured size over the wanted size, with state bits masked off; a 200
            // px movie given exactly 100 px gives 0.5.
            widthScale = ((float) (measureWidth & MEASURED_SIZE_MASK)) / (float) width;
            heightScale = ((float) (measureHeight & MEASURED_SIZE_MASK)) / (float) height;
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setImageResource(int resId) {
        // getLayoutParams must be non-null below, so call this only once the view has layout
        // params, e.g. after it is added to a parent.
        InputStream is = getResources()
                .openRawResource(resId);
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);//resId为你的图片资源
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        setLayoutParams(params);
        this.requestLayout();
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(currentTime);
        // The smaller factor is used on both axes, so the frame keeps its aspect ratio and fits
        // the view.
        float scaleX = Math.min(widthScale,heightScale);
        float scaleY = scaleX;
        canvas.save();
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, 0f, 0f);
        canvas.restore();
    }
}

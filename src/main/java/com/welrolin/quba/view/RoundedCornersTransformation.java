/*
 * A Glide bitmap transformation that center-crops the source to the requested output size. It then
 * draws the result into an ARGB_8888 bitmap of the same size as a rounded rectangle, whose corner
 * radius is the dp value converted to pixels.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * A {@link BitmapTransformation} that crops an image and rounds its corners
 * with a radius given in dp.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Each instance keeps its own radius, set once by its constructor.
     */
    private final float radius;

    /**
     * Uses a default radius of 4 dp.
     */
    public RoundedCornersTransformation(Context context) {
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int dp) {
        super();
        // The conversion uses the system resources' density, not the passed context, so at density
        // 2.0 a 4 dp radius becomes 8 pixels.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transformed = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return applyRoundCorners(pool, transformed);
    }

    private Bitmap applyRoundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Takes an output bitmap matching the cropped size from Glide's pool.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // Used when pool.get returns null.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills the shape with the source's own pixels, so the rounded rectangle over
        // the full bounds copies the image with only its corners cut off.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {}

    /**
     * Joins the class name and the rounded pixel radius, so instances with different radii give
     * different ids.
     */
    public String getId() { return RoundedCornersTransformation.class.getName() + Math.round(radius); }
}

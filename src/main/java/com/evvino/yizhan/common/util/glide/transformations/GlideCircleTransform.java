/*
 * Produces a circular bitmap from any image: transform takes the centred square of the source,
 * paints it through a shader clipped to a circle, then strokes a border inside the edge when one
 * is set. Glide caches the output under keys built from equals, hashCode and updateDiskCacheKey,
 * which all depend on the same two fields, so instances with equal border settings share cached
 * results.
 */
package com.evvino.yizhan.common.util.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Crops the centre square of the image to a circle and draws a ring of borderWidth dp in
 * borderColor along its edge.
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Prefix of both cache keys; changing it makes earlier disk-cached outputs stop matching.
     */
    private static final String ID = "com.evvino.yizhan.common.util.glide.transformations.GlideCircleTransform.1";

    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideCircleTransform(Context context, float borderWidth, int borderColor) {
        // Converted once to pixels, e.g. 2 dp on a density-3 screen gives 6 px; equality and both
        // keys use this pixel value.
        mBorderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // Offsets of the centred square, e.g. a 200x120 source gives size 120, x 40 and y 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so source column x and row y land at the result's origin.
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (mBorderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(mBorderWidth);
            borderPaint.setColor(mBorderColor);
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the bitmap: size 100 with a 6 px border strokes radius 47,
            // covering 44 to 50.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, borderPaint);
        }
        // Detaches the canvas from the pooled bitmap before it is handed back.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        return mBorderWidth == other.mBorderWidth && mBorderColor == other.mBorderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (31 * Float.floatToIntBits(mBorderWidth) + mBorderColor);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mBorderWidth + mBorderColor).getBytes(CHARSET));
    }
}

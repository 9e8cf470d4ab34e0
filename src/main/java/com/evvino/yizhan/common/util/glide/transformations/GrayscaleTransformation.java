/*
 * Returns a grey copy of the image at its own size: the source is drawn once through a colour
 * matrix whose saturation is zero. The transformation holds no state, so equals treats every
 * instance as equal and both cache keys are built from ID alone.
 */
package com.evvino.yizhan.common.util.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Draws the image in shades of grey (saturation 0), keeping its size and transparency.
 */
public class GrayscaleTransformation extends BitmapTransformation {
    private static final String ID = "com.evvino.yizhan.common.util.glide.transformations.GrayscaleTransformation.1";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null; ARGB_8888 is then used so the pooled bitmap still has a
        // format.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;

        Bitmap result = pool.get(width, height, config);
        // Copies the source's alpha flag so opaque images stay opaque.
        result.setHasAlpha(toTransform.hasAlpha());
        Canvas canvas = new Canvas(result);
        ColorMatrix saturation = new ColorMatrix();
        // Each pixel's red, green and blue become the same weighted mix of its channels, while
        // alpha passes through unchanged.
        saturation.setSaturation(0f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayscaleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}

/*
 * Clips an image to a rounded rectangle of the same size: transform paints the source through a
 * shader along a path with four separate corner radii, leaving pixels outside the path
 * transparent. The four radii are the only state, and equals, hashCode and updateDiskCacheKey all
 * use them, so Glide reuses cached output only for identical corner settings.
 */
package com.evvino.yizhan.common.util.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds each corner of the image with its own radius, in pixels of the image; a radius of 0 keeps
 * that corner square.
 */
public class RoundCornerTransformation extends BitmapTransformation {
    private static final String ID = "com.evvino.yizhan.common.util.glide.transformations.RoundCornerTransformation.1";

    private final float mTopLeft, mTopRight, mBottomLeft, mBottomRight;

    public RoundCornerTransformation(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mTopLeft = topLeft;
        mTopRight = topRight;
        mBottomLeft = bottomLeft;
        mBottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // ARGB_8888 with alpha is needed because the cut-off corners must stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // No matrix is needed: the result has the source's size, so pixels line up at the origin.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // addRoundRect takes x and y radius pairs clockwise from the top-left, so the bottom-right
        // pair comes before the bottom-left one, the reverse of the constructor's order; equal x
        // and y make each corner a quarter circle.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{
                mTopLeft, mTopLeft, mTopRight, mTopRight,
                mBottomRight, mBottomRight, mBottomLeft, mBottomLeft}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundCornerTransformation)) {
            return false;
        }
        RoundCornerTransformation other = (RoundCornerTransformation) o;
        return mTopLeft == other.mTopLeft && mTopRight == other.mTopRight
                && mBottomLeft == other.mBottomLeft && mBottomRight == other.mBottomRight;
    }

    @Override
    public int hashCode() {
        // Each radius is folded in turn with a multiplier, so the hash depends on which corner has
        // which radius.
        int result = ID.hashCode();
        result = 31 * result + Float.floatToIntBits(mTopLeft);
        result = 31 * result + Float.floatToIntBits(mTopRight);
        result = 31 * result + Float.floatToIntBits(mBottomLeft);
        result = 31 * result + Float.floatToIntBits(mBottomRight);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radii are appended as text, e.g. corners 8, 8, 0, 0 add 8.08.00.00.0 after ID.
        messageDigest.update((ID + mTopLeft + mTopRight + mBottomLeft + mBottomRight).getBytes(CHARSET));
    }
}

/*
 * Wraps Glide, through the generated GlideApp, to load an image from any model Glide accepts into
 * an ImageView or a view background, with each public method fixing one set of cache strategy,
 * transformation, placeholder and priority. Each loading method first asks isValidContextForGlide
 * whether the context can still host a request and returns quietly if not. The methods that take a
 * nullable ImageView then throw on null before building a request. Loads are asynchronous, so a
 * call returns once the request is queued and the target receives the image later. The object
 * keeps no state of its own, and all caching is Glide's.
 */
package com.elnora.cnchess.utils.imageSelect

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elnora.cnchess.R
import com.evvino.yizhan.common.util.glide.GlideApp
import com.evvino.yizhan.common.util.glide.transformations.GlideCircleTransform
import com.evvino.yizhan.common.util.glide.transformations.GrayscaleTransformation
import com.evvino.yizhan.common.util.glide.transformations.RoundCornerTransformation

object ImageLoaderUtil {
    /**
     * Shows placeholder while loading and error if the load fails; DiskCacheStrategy.ALL keeps
     * both the source data and the transformed result on disk.
     */
    fun display(context: Context, imageView: ImageView?, url: Any,
                placeholder: Int, error: Int) {
        // The context check runs before the null check, so a null imageView with a finishing
        // activity returns without throwing.
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(imageView)

    }

    /**
     * Same request as the overload above, with no placeholder or error drawable.
     */
    fun display(context: Context, imageView: ImageView?,
                url: Any) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }

        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView)
    }

    /**
     * dontAnimate is left out so an animated GIF can play, and no disk strategy is set, so Glide's
     * default caching applies.
     */
    fun displayGif(context: Context, imageView: ImageView?, url: Any) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .into(imageView)
    }

    /**
     * DiskCacheStrategy.NONE writes nothing to the disk cache, so a changed local file at the same
     * path is read again instead of served from disk cache; HIGH priority puts the request ahead
     * of normal ones.
     */
    fun displayLocal(context: Context, imageView: ImageView?, url: Any) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView)
    }

    /**
     * Repeats the checks, then delegates to the five-argument overload with the default avatar
     * drawable as both placeholder and error.
     */
    fun displayCircle(context: Context, imageView: ImageView?, url: Any) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        displayCircle(context, imageView, url, R.drawable.ic_avatar_null,
                R.drawable.ic_avatar_null)
    }

    /**
     * Same delegation pattern as displayCircle, with the default avatar for placeholder and error.
     */
    fun displayCircleWithGray(context: Context, imageView: ImageView?, url: Any) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        displayCircleWithGray(context, imageView, url, R.drawable.ic_avatar_null, R.drawable.ic_avatar_null)
    }

    /**
     * thumbnail(0.5f) runs a second request at half the target size and shows it until the full
     * image arrives, e.g. a 400×400 view first gets a 200×200 image.
     */
    fun displayThumbnail(context: Context, imageView: ImageView?,
                         url: Any) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .dontAnimate()
                .into(imageView)
    }

    /**
     * PREFER_ARGB_8888 decodes at 4 bytes per pixel instead of the 2 of RGB_565; this overload
     * only accepts a String model.
     */
    fun displayHighQuality(context: Context, imageView: ImageView?, url: String) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .into(imageView)
    }

    /**
     * Because a transformation is set, Glide does not add the crop implied by the ImageView's
     * scaleType; roundingRadius is in pixels, and placeholder doubles as the error drawable.
     */
    fun displayRound(context: Context, imageView: ImageView?, url: Any,
                     roundingRadius: Int, placeholder: Int) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).transform(RoundedCorners(roundingRadius))
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(imageView)
    }

    /**
     * The four radii are passed to RoundCornerTransformation in the order top-left, top-right,
     * bottom-left, bottom-right; bitmapTransform builds options holding only that transformation,
     * and apply merges them into the request.
     */
    fun displayRoundCorner(context: Context, imageView: ImageView?, url: Any,
                           topLeftRadius: Float, topRightRadius: Float,
                           bottomLeft: Float, bottomRight: Float, placeholder: Int) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(RoundCornerTransformation(topLeftRadius,
                        topRightRadius, bottomLeft, bottomRight)))
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(imageView)
    }


    /**
     * circleCrop crops the image to a circle; the placeholder and error drawables are shown as
     * given, without the crop.
     */
    fun displayCircle(context: Context, imageView: ImageView?, url: Any,
                      placeholder: Int, error: Int
    ) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(imageView)
    }

    /**
     * MultiTransformation runs its transformations in order, so the circle crop is made first and
     * the grayscale is applied to the cropped result.
     */
    fun displayCircleWithGray(context: Context, imageView: ImageView?, url: Any,
                              placeholder: Int, error: Int) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(MultiTransformation(CircleCrop(), GrayscaleTransformation()))
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(imageView)
    }

    /**
     * GlideCircleTransform gets the border width and color; no disk strategy or error drawable is
     * set, so Glide's defaults apply.
     */
    fun displayBorderCircle(context: Context, imageView: ImageView?, url: Any,
                            boardWidth: Float, boardColor: Int) {
        if (!isValidContextForGlide(context)) {
            return
        }
        if (imageView == null) {
            throw IllegalArgumentException("argument error")
        }
        GlideApp.with(context)
                .load(url)
                .transform(GlideCircleTransform(context, boardWidth, boardColor))
                .placeholder(R.drawable.ic_avatar_null)
                .into(imageView)
    }

    fun setBackgroundFromAssets(context: Context, view: View, url: Any) {
        if (!isValidContextForGlide(context)) {
            return
        }
        GlideApp.with(context)
                .load("file:///android_asset/" + url)
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Drawable>() {
                    // A SimpleTarget made with no size decodes at the original image size and is
                    // not tied to the view, so two requests in flight for one view both complete
                    // and the later one wins.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // View.setBackground exists from API 16; older versions fall back to
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.background = resource
                        } else {
                            view.setBackgroundDrawable(resource)
                        }
                    }
                })
    }

    /**
     * override fixes the decode size at width by height, taking precedence over the target's
     * original-size request.
     */
    fun setBackgroundFromAssets(context: Context, view: View,
                                url: Any, width: Int, height: Int) {
        if (!isValidContextForGlide(context)) {
            return
        }
        GlideApp.with(context)
                .load("file:///android_asset/" + url)
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.background = resource
                        } else {
                            view.setBackgroundDrawable(resource)
                        }
                    }
                })
    }

    /**
     * Same target handling as setBackgroundFromAssets, but the model is used as given and loaded
     * at HIGH priority.
     */
    fun setBackground(context: Context, view: View, url: Any) {
        if (!isValidContextForGlide(context)) {
            return
        }
        GlideApp.with(context)
                .load(url)
                .dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.background = resource
                        } else {
                            view.setBackgroundDrawable(resource)
                        }
                    }
                })
    }

    /**
     * This method has no null check because imageView is non-null by type.
     */
    fun setCircleImageDrawable(context: Context, imageView: ImageView, url: String, size: Float) {
        if (!isValidContextForGlide(context)) {
            return
        }
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : BitmapImageViewTarget(imageView) {
                    override fun setResource(resource: Bitmap?) {
                        // super.setResource puts the plain bitmap in the view first, and the next
                        // lines replace it with the rounded drawable.
                        super.setResource(resource)
                        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                        // cornerRadius is in pixels; half the bitmap side gives a circle, e.g. a
                        // 96-pixel square bitmap with size 48f.
                        roundedBitmapDrawable.cornerRadius = size
                        imageView.setImageDrawable(roundedBitmapDrawable)
                    }
                })
    }

    /**
     * The imageView parameter can be any View, whose background receives the result;
     * SimpleTarget(width, height) sets the decode size.
     */
    fun setCircleBackgroundDrawableFromAssets(context: Context, imageView: View, url: String, width: Int, height: Int, size: Float) {
        if (!isValidContextForGlide(context)) {
            return
        }
        GlideApp.with(context)
                .asBitmap()
                .load("file:///android_asset/$url")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap>(width, height) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The bitmap is wrapped in a RoundedBitmapDrawable here instead of
                        // transformed by Glide, so the cached bitmap keeps square corners.
                        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                        roundedBitmapDrawable.cornerRadius = size
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            imageView.background = roundedBitmapDrawable
                        } else {
                            imageView.setBackgroundDrawable(roundedBitmapDrawable)
                        }
                    }
                })
    }

    /**
     * Returns false when the context is an activity that is finishing or already destroyed,
     * so no image load is started for it.
     * */
    fun isValidContextForGlide(context: Context): Boolean {
        // Glide.with throws for a destroyed activity, so such contexts are filtered out here.
        if (context is Activity) {
            // Activity.isDestroyed exists from API 17; on older versions only isFinishing is
            // checked.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                !context.isDestroyed && !context.isFinishing
            } else !context.isFinishing
        }
        // Any context that is not an Activity, such as the application context, always passes.
        return true
    }
}

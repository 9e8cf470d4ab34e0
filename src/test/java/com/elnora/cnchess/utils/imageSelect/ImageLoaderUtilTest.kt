/*
 * Tests ImageLoaderUtil's Glide loaders on a QRScanActivity. Each loader gets a transparent 40x20
 * PNG and a 40x20 ImageView. await idles the main looper until a condition holds or time runs out.
 * shown ignores the avatar placeholder so that only the loaded bitmap counts. shape reports the
 * bitmap's size followed by the shadow's description of how it was drawn.
 */
package com.elnora.cnchess.utils.imageSelect

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.elnora.cnchess.R
import com.elnora.cnchess.activity.QRScanActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ImageLoaderUtilTest {
    // A fresh Glide: no engine job, cache or worker thread is left from an earlier test in this JVM.
    init { Glide.tearDown() }
    /**
     * JUnit makes a new instance for each test, so each test gets its own screen and temporary
     * PNG.
     */
    private val screen = Robolectric.buildActivity(QRScanActivity::class.java).setup().get()
    private val png = File.createTempFile("img", ".png").also { ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", it) }
    private fun view() = ImageView(screen).apply { layoutParams = ViewGroup.LayoutParams(40, 20) }
    private fun await(millis: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // The looper is idled before each check so that results Glide posts to the main thread are
        // applied.
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
    }
    // The loaded image, not the avatar placeholder shown while it loads
    private fun ImageView.shown() = ((drawable ?: background) as? BitmapDrawable)
        ?.takeUnless { shadowOf(it.bitmap).description.contains("ic_avatar_null") }
    private fun ImageView.shape() = shown()!!.bitmap.let { "${it.width}x${it.height} " + shadowOf(it).description }

    // Native graphics, as on a device: Glide caches what it decodes, so an XML shape would fail there
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrScanCropGetsItsPlaceholderAsBackground() {
        val crop = screen.findViewById(R.id.scanCrop)
        await { crop.background != null }
        assertTrue(crop.background is BitmapDrawable)
    }

    @Test
    fun eachLoaderShapesALocalImage() {
        // There are seven views, one for each loader call below, in the same order.
        val v = List(7) { view() }
        with(ImageLoaderUtil) {
            display(screen, v[0], png)
            displayCircle(screen, v[1], png)
            displayCircleWithGray(screen, v[2], png)
            displayRound(screen, v[3], png, 4, 0)
            displayRoundCorner(screen, v[4], png, 1f, 2f, 3f, 4f, 0)
            displayBorderCircle(screen, v[5], png, 2f, Color.RED)
            setBackground(screen, v[6], png)
        }
        await { v.all { it.shown() != null } }
        // A 20x20 result means a circle cropped to the shorter side of the 40x20 image. The gray
        // circle adds a ColorMatrixColorFilter, and custom corners draw a Path.
        listOf("40x20", "20x20", "20x20 .*ColorMatrixColorFilter", "40x20", "40x20 .*Path", "20x20", "40x20")
            .forEachIndexed { i, s -> assertTrue(v[i].shape(), Regex("(?s)$s.*").matches(v[i].shape())) }
    }

    @Test
    fun finishingScreenLoadsNothing() {
        val v = view()
        // A null view with a live screen must throw IllegalArgumentException.
        try { ImageLoaderUtil.displayCircle(screen, null, png); fail() } catch (e: IllegalArgumentException) {}
        // Once the screen is finishing, every call, even one with a null view, must return without
        // loading anything.
        screen.finish()
        with(ImageLoaderUtil) { displayCircle(screen, null, png); display(screen, v, png); setBackground(screen, v, png) }
        // The condition never becomes true, so this waits the full 3 seconds to give any stray
        // load time to show up.
        await(3000) { false }
        assertNull(v.drawable ?: v.background)
    }
}

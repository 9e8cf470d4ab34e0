/*
 * Robolectric tests of VideoDialog's window geometry and video slots on a fixed 360x640 dp screen.
 * Each test gets a fresh activity and dialog, since JUnit creates a new instance of the class for
 * each test.
 */
package com.elnora.cnchess

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * mdpi makes one dp one pixel, so expected sizes are plain pixels.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class VideoDialogTest {
    private val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dialog = VideoDialog(screen)
    private fun slot(id: Int) = dialog.findViewById(id) as FrameLayout
    /**
     * Packs the window's width, height, x, y and gravity into one string so a single assertion
     * checks them all.
     */
    private fun window() = dialog.window!!.attributes.run { "$width $height $x $y $gravity" }

    @Test
    fun twoVideosSizedFromScreenMutedOneHidden() {
        val main = SurfaceView(screen)
        dialog.setDialogSize(0.5, 0.5, 0.25, 0.1)
        dialog.setVideoView(main, false)
        dialog.setVideoFirst(SurfaceView(screen), true)
        dialog.show()
        // landscape 640x360: 320x180 less a 21 px bar (rate 0.5), at (160, 36 + 21), TOP|LEFT
        assertEquals("320 159 160 57 51", window())
        val container = slot(R.id.id_video_container).layoutParams as ViewGroup.MarginLayoutParams
        val student = dialog.findViewById<View>(R.id.id_student).layoutParams as ViewGroup.MarginLayoutParams
        assertEquals("92 3 61 3", "${container.height} ${container.topMargin} ${student.height} ${student.topMargin}")
        assertSame(main, slot(R.id.id_video_container).getChildAt(0))
        assertEquals(View.VISIBLE, main.visibility)
        // The view passed with true as the second argument is hidden together with its slot, while
        // main, passed with false, stays visible.
        assertEquals(View.INVISIBLE, slot(R.id.id_video_first).visibility)
        assertEquals(View.INVISIBLE, slot(R.id.id_video_first).getChildAt(0).visibility)
    }

    @Test
    fun defaultsAndSlotRefresh() {
        dialog.setVideoThird(SurfaceView(screen), false)
        dialog.show()
        // Without setDialogSize the window takes these default sizes and position.
        assertEquals("192 96 0 12 51", window())
        dialog.setVideoThirdVisiable(false)
        dialog.show()
        val third = slot(R.id.id_video_third)
        // Hiding the third slot keeps its video view as a child; resetData then empties the slot.
        assertEquals("1 ${View.INVISIBLE}", "${third.childCount} ${third.visibility}")
        dialog.resetData()
        dialog.show()
        assertEquals(0, third.childCount)
    }
}

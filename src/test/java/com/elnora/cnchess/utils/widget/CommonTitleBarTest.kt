/*
 * Builds CommonTitleBar views from Robolectric attribute sets and checks that each attribute
 * reaches the right child view. bar folds the attribute and value pairs into an AttributeSet for a
 * plain Activity. One test checks text, images and the click actions reported through
 * OnTitleBarListener. The other checks padding, colours, sizes, drawables and custom views for
 * every kind of side.
 */
package com.elnora.cnchess.utils.widget

import android.app.Activity
import android.view.View
import com.elnora.cnchess.R
import com.elnora.cnchess.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonTitleBarTest {
    private val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun bar(vararg a: Pair<Int, String>) = CommonTitleBar(screen,
        a.fold(Robolectric.buildAttributeSet()) { b, (k, v) -> b.addAttribute(k, v) }.build())

    @Test
    fun builtFromAttributesReportsClicks() {
        val bar = bar(R.attr.leftType to "textView", R.attr.leftText to "Back", R.attr.rightType to "imageButton",
            R.attr.rightImage to "@drawable/ic_avatar_null", R.attr.centerType to "textView", R.attr.centerText to "Title")
        val got = mutableListOf<Int>()
        bar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View, action: Int) { got += action }
        })
        assertEquals("Back", bar.getLeftTextView()!!.text.toString())
        assertEquals(R.drawable.ic_avatar_null, shadowOf(bar.getRightImageButton()!!.drawable).createdFromResId)
        assertEquals("Title", bar.getCenterTextView()!!.text.toString())
        // The clicks go left, right, then centre, and the listener must report actions in that
        // same order.
        listOf(bar.getLeftTextView(), bar.getRightImageButton(), bar.getCenterTextView()).forEach { it!!.performClick() }
        assertEquals(listOf(CommonTitleBar.ACTION_LEFT_TEXT, CommonTitleBar.ACTION_RIGHT_BUTTON, CommonTitleBar.ACTION_CENTER_TEXT), got)
    }

    @Test
    fun everyAttributeReadFromItsIndex() {
        val a = bar(R.attr.leftType to "imageButton", R.attr.leftImagePadding to "5px", R.attr.rightType to "textView",
            R.attr.rightText to "Ok", R.attr.rightTextColor to "#ff0000", R.attr.rightTextSize to "20px",
            R.attr.centerType to "customView", R.attr.centerCustomView to "@layout/layout_video_play_dialog")
        // The left image button uses ic_tool_back even though no image was given, and "5px"
        // becomes a left padding of 5.
        a.getLeftImageButton()!!.run { assertEquals("${R.drawable.ic_tool_back} 5", "${shadowOf(drawable).createdFromResId} $paddingLeft") }
        // "20px" becomes a text size of 20.0, and "#ff0000" reads back as the signed ARGB int
        // -65536.
        a.getRightTextView()!!.run { assertEquals("Ok 20.0 -65536", "$text $textSize $currentTextColor") }
        // An inflated custom view is given the bar's own centre id.
        assertEquals(R.id.title_bar_center_custom, a.getCenterCustomView()!!.id)

        val b = bar(R.attr.leftType to "textView", R.attr.leftTextColor to "#00ff00", R.attr.leftTextSize to "18px",
            R.attr.leftDrawable to "@drawable/ic_tool_back", R.attr.leftDrawablePadding to "7px", R.attr.rightType to "customView",
            R.attr.rightCustomView to "@layout/dialog_splash", R.attr.centerType to "textView", R.attr.centerTextColor to "#0000ff",
            R.attr.centerTextSize to "22px")
        // "#00ff00" reads back as -16711936. The left drawable sits in the start slot, with 7 px
        // of padding.
        b.getLeftTextView()!!.run { assertEquals("18.0 -16711936 7 true", "$textSize $currentTextColor $compoundDrawablePadding ${compoundDrawablesRelative[0] != null}") }
        assertEquals(R.id.title_bar_right_custom, b.getRightCustomView()!!.id)
        // "#0000ff" reads back as -16776961.
        b.getCenterTextView()!!.run { assertEquals("22.0 -16776961", "$textSize $currentTextColor") }
    }
}

package com.elnora.cnchess

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import layaair.game.browser.ConchJNI
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app the way the host does (README: `mvn -B -ntp test -Dtest=StartApp`): Robolectric launches MainActivity
 * under MainApplication; then prints what the screen shows and what JS received.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== screen: ${activity.window.decorView.findViewById<View>(android.R.id.content)!!.let { describe(it) }}")
        ShadowDialog.getLatestDialog()?.let { println("== dialog showing=${it.isShowing}: ${describe(it.window!!.decorView)}") }
        println("== isLoad=${activity.isLoad}")
        println("== JS received:")
        ConchJNI.received.forEach { println("   $it") }
    }

    private fun describe(v: View): String = when (v) {
        is TextView -> "${v.javaClass.simpleName}(\"${v.text}\")"
        is ViewGroup -> "${v.javaClass.simpleName}[" + (0 until v.childCount).joinToString(", ") { describe(v.getChildAt(it)) } + "]"
        else -> v.javaClass.simpleName + (v.contentDescription?.let { "($it)" } ?: "")
    }
}

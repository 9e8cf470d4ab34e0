// Stand-in for the Kotlin Android Extensions plugin's generated accessors for R.layout.activity_webview (no plugin under Maven).
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.elnora.cnchess.R

val Activity.layHead: RelativeLayout get() = findViewById(R.id.layHead)!!

val Activity.layBack: LinearLayout get() = findViewById(R.id.layBack)!!

val Activity.imgShare: ImageView get() = findViewById(R.id.imgShare)!!

val Activity.layContainer: FrameLayout get() = findViewById(R.id.layContainer)!!

val Activity.layBottomBar: LinearLayout get() = findViewById(R.id.layBottomBar)!!

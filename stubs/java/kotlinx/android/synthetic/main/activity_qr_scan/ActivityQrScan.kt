// Stand-in for the Kotlin Android Extensions plugin's generated accessors for R.layout.activity_qr_scan (no plugin under Maven).
package kotlinx.android.synthetic.main.activity_qr_scan

import android.app.Activity
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.elnora.cnchess.R

val Activity.surfaceView: SurfaceView get() = findViewById(R.id.surfaceView)

val Activity.scanContainer: RelativeLayout get() = findViewById(R.id.scanContainer)

val Activity.scanCrop: RelativeLayout get() = findViewById(R.id.scanCrop)

val Activity.scaner: ImageView get() = findViewById(R.id.scaner)

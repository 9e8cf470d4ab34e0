// Stand-in for the Kotlin Android Extensions plugin's generated View accessors for layout
// dialog_share_bottom (no plugin runs under Maven): each looks its view up by R id.
package kotlinx.android.synthetic.main.dialog_share_bottom.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elnora.cnchess.R

val View.ivWeibo: ImageView get() = findViewById(R.id.ivWeibo)
val View.tvWeibo: TextView get() = findViewById(R.id.tvWeibo)
val View.ivQQ: ImageView get() = findViewById(R.id.ivQQ)
val View.tvQQ: TextView get() = findViewById(R.id.tvQQ)
val View.ivWeChat: ImageView get() = findViewById(R.id.ivWeChat)
val View.tvWeChat: TextView get() = findViewById(R.id.tvWeChat)
val View.ivCircle: ImageView get() = findViewById(R.id.ivCircle)
val View.tvCircle: TextView get() = findViewById(R.id.tvCircle)
val View.tvCancel: TextView get() = findViewById(R.id.tvCancel)

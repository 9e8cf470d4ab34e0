package com.elnora.cnchess.widget.imageSelect

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import com.evvino.yizhan.common.util.glide.GlideApp
import com.zhihu.matisse.engine.ImageEngine

/**
 * Loads the picker's images through Glide.
 */
class GlideEngine : ImageEngine {
    override fun loadImage(context: Context, imageView: ImageView, uri: Uri) {
        GlideApp.with(context)
                .load(uri)
                .dontAnimate()
                .into(imageView)
    }
}

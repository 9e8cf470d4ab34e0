package com.elnora.cnchess.utils.qr.utils

import android.app.Activity
import android.media.AudioManager
import android.media.ToneGenerator

class BeepManager(activity: Activity) {
    private val toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)

    init {
        // Let the volume keys set the beep's loudness while scanning
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
    }

    fun startRing() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200)
    }

    fun releaseRing() {
        toneGenerator.release()
    }
}

package com.elnora.cnchess.utils

/**
 * The install channel stored by UMHelper; "" until it has been settled.
 */
object ChannelUtils {
    private val installChannel: String by Preference("KEY_INSTALL_CHANNEL", "")

    fun getChannel(): String {
        return installChannel
    }
}

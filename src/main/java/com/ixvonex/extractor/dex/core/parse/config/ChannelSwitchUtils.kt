package com.ixvonex.extractor.dex.core.parse.config

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Guards against channel redirect loops: isSwitchEnabled allows one redirect and then stays false
 * until reset.
 */
object ChannelSwitchUtils {
    private val enabled = AtomicBoolean(true)

    fun isSwitchEnabled(): Boolean = enabled.getAndSet(false)

    fun reset() {
        enabled.set(true)
    }
}

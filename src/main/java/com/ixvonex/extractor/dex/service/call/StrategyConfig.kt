/*
 * Reads one service's request strategy from remote config once, on first use, and gives its
 * strategy list and retry count with fallbacks.
 */
package com.ixvonex.extractor.dex.service.call

import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import java.util.Deque
import java.util.LinkedList

class StrategyConfig (
    serviceName: String
) {
    /**
     * Holds the serviceName entry of the dex_request/request_strategy config and is evaluated at
     * most once.
     */
    private val lazyConfig = lazy {
        val config = Analytics.getHostImpl().getConfig("dex_request", "request_strategy")
        JsonUtils.getObject(JsonStringParser.parse(config), serviceName)
    }

    fun resolveStrategies(defaultStrategyQueue: Deque<String>): Deque<String> {
        val deque: Deque<String> = LinkedList()

        JsonUtils.getArray(config, "strategy")?.filter { it?.isJsonPrimitive == true }
            ?.forEach { deque.add(it.asString) }
        // If the array is missing or has no primitive elements, the caller's default queue is
        // returned as is.
        return if (deque.isEmpty()) defaultStrategyQueue else deque
    }

    fun getRetryCount(): Int {
        // Returns -1 when the key is absent.
        return JsonUtils.getInt(config, "retryCount", -1)
    }

    private val config by lazyConfig
}

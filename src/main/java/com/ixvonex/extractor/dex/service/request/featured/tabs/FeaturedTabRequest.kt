/*
 * Gives StrategyRunner a map holding only FeaturedTabCaller under "pc", built fresh whenever
 * callHandlers is invoked.
 */
package com.ixvonex.extractor.dex.service.request.featured.tabs

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "featuredTab"
class FeaturedTabRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to FeaturedTabCaller())
}

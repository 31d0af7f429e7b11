/*
 * Runner mapping only "pc" to TrendingTabCaller; the caller is created anew on every callHandlers
 * call.
 */
package com.ixvonex.extractor.dex.service.request.trending

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "explore.trendingTab"
class TrendingTabRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to TrendingTabCaller())
}

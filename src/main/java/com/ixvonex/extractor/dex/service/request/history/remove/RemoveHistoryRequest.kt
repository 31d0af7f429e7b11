/*
 * Supplies StrategyRunner with a single "pc" handler, RemoveHistoryCaller, newly built each time
 * callHandlers is called.
 */
package com.ixvonex.extractor.dex.service.request.history.remove

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "history.removeHistoryVideo"
class RemoveHistoryRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to RemoveHistoryCaller())
}

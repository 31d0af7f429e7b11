/*
 * Offers StrategyRunner exactly one handler, an AddToHistoryCaller keyed "pc", created again on
 * every callHandlers call.
 */
package com.ixvonex.extractor.dex.service.request.history.add

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "history.addToHistory"
class AddToHistoryRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to AddToHistoryCaller())
}

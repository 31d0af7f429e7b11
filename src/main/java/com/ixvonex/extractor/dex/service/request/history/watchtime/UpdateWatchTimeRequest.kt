/*
 * Exposes one handler to StrategyRunner: the key "pc" mapped to an UpdateWatchTimeCaller created
 * on each callHandlers call.
 */
package com.ixvonex.extractor.dex.service.request.history.watchtime

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "history.updateWatchTime"
class UpdateWatchTimeRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to UpdateWatchTimeCaller())
}

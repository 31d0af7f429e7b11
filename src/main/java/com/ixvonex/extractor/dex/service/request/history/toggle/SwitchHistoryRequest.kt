package com.ixvonex.extractor.dex.service.request.history.toggle

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "history.switch" (pause or resume the watch history)
class SwitchHistoryRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to SwitchHistoryCaller())
}

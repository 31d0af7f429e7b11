/*
 * Runner whose single handler, keyed "pc", is a new NoInterestedCaller, whichever of its two
 * services is being run.
 */
package com.ixvonex.extractor.dex.service.request.video.interest

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "no_interested" and "undo_no_interested"
class NoInterestedRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to NoInterestedCaller())
}

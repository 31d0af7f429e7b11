/*
 * Runner whose handler map holds just AddToWatchLaterCaller under "pc", with no branching on the
 * params.
 */
package com.ixvonex.extractor.dex.service.request.video.addwatchlater

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "playlist.addToWatchLater"
class AddToWatchLaterRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to AddToWatchLaterCaller())
}

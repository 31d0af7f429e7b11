/*
 * Maps the lone "pc" key to a PlaylistOptionCaller, building a new one whenever StrategyRunner
 * calls callHandlers.
 */
package com.ixvonex.extractor.dex.service.request.playlist.list

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "playlist.list"
class PlaylistOptionRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to PlaylistOptionCaller())
}

/*
 * Offers one handler to StrategyRunner, AddToNewPlaylistCaller keyed "pc", with a fresh instance
 * on every callHandlers call.
 */
package com.ixvonex.extractor.dex.service.request.playlist.create

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "playlist.addToNewPlaylist"
class AddToNewPlaylistRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to AddToNewPlaylistCaller())
}

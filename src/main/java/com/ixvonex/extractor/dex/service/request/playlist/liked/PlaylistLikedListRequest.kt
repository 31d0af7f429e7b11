/*
 * StrategyRunner gets a single "pc" handler, PlaylistLikedListCaller, which is the part that pins
 * the playlist to "LL".
 */
package com.ixvonex.extractor.dex.service.request.playlist.liked

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "playlist.likedList"
class PlaylistLikedListRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to PlaylistLikedListCaller())
}

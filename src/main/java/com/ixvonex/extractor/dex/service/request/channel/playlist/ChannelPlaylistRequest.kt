/*
 * Runs "channel.playlistList" through StrategyRunner. The handler map is rebuilt on each call and
 * has exactly one entry, "pc" to ChannelPlaylistCaller.
 */
package com.ixvonex.extractor.dex.service.request.channel.playlist

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "channel.playlistList"
class ChannelPlaylistRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to ChannelPlaylistCaller())
}

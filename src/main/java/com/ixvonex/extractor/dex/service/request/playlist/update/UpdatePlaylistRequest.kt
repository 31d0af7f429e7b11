package com.ixvonex.extractor.dex.service.request.playlist.update

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "playlist.updatePlaylist": a request that carries the playlist's current like state
// ("playlist") gets the new state back, any other whether the change was made
class UpdatePlaylistRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> =
        mapOf("pc" to if (params.has("playlist")) PlaylistLikeCaller() else PlaylistLikeChangeCaller())
}

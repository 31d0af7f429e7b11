/*
 * Query caller for the watch-later list. It reuses the general playlist fetcher
 * PlaylistBrowseRequest with PlaylistContinuationParser, and only fixes the playlist id before the
 * base call runs.
 */
package com.ixvonex.extractor.dex.service.request.playlist.watchlater

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.ytb.playlist.parse.PlaylistBrowseRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.playlist.continuation.PlaylistContinuationParser
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class WatchLaterListCaller : BaseServiceCaller() {
    // the watch-later list is the browse page of the playlist "WL"
    override suspend fun call(request: JsonObject): JsonObject {
        // addProperty replaces any playlistId the request already had, and since the caller's own
        // object is changed, the "WL" id stays in it after the call returns.
        request.addProperty("playlistId", "WL")
        return super.call(request)
    }

    override fun getRequestFetcher(): RequestFetcher = PlaylistBrowseRequest()

    override fun getRequestParser(): RequestParser = PlaylistContinuationParser()

    override fun getOperationType() = OperationType.QUERY
}

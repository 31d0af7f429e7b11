/*
 * Lists liked videos by forcing playlistId to "LL" on the incoming request, then letting the base
 * call run PlaylistBrowseRequest and LikedVideoParser as a QUERY.
 */
package com.ixvonex.extractor.dex.service.request.playlist.liked

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.ytb.playlist.parse.PlaylistBrowseRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.liked.parser.LikedVideoParser
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class PlaylistLikedListCaller : BaseServiceCaller() {
    // the liked list is the browse page of the playlist "LL"
    override suspend fun call(request: JsonObject): JsonObject {
        // addProperty overwrites any playlistId already present and changes the caller's own
        // JsonObject in place, so that object still carries "LL" after the call returns.
        request.addProperty("playlistId", "LL")
        return super.call(request)
    }

    override fun getRequestFetcher(): RequestFetcher = PlaylistBrowseRequest()

    override fun getRequestParser(): RequestParser = LikedVideoParser()

    override fun getOperationType() = OperationType.QUERY
}

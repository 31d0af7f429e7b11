/*
 * Loads playlist details by fetching with PlaylistBrowseRequest and parsing with
 * PlaylistDetailParser; PlaylistLikedListCaller uses the same fetcher with LikedVideoParser.
 */
package com.ixvonex.extractor.dex.service.request.playlist.detail

import com.ixvonex.extractor.dex.ytb.playlist.parse.PlaylistBrowseRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.playlist.detail.PlaylistDetailParser
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class PlaylistCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = PlaylistBrowseRequest()

    override fun getRequestParser(): RequestParser = PlaylistDetailParser()

    override fun getOperationType() = OperationType.QUERY
}

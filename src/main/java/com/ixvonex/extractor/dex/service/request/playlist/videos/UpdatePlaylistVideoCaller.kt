/*
 * Mutation caller behind UpdatePlaylistVideoRequest, and so behind VideoPlaylistRequest, pairing
 * the fetcher PlaylistActionRequest with the parser StatusResultParser. The watch-later add and
 * remove callers use the same fetcher, each with its own parser.
 */
package com.ixvonex.extractor.dex.service.request.playlist.videos

import com.ixvonex.extractor.dex.status.check.PlaylistActionRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.status.check.StatusResultParser
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class UpdatePlaylistVideoCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = PlaylistActionRequest()

    override fun getRequestParser(): RequestParser = StatusResultParser()

    override fun getOperationType() = OperationType.MUTATION
}

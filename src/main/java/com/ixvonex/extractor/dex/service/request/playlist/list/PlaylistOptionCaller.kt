/*
 * Fetches playlist options with AddToPlaylistRequest and parses them with PlaylistOptionParser,
 * both from ytb.playlist.option; the call is typed QUERY, not MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.playlist.list

import com.ixvonex.extractor.dex.ytb.playlist.option.AddToPlaylistRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.playlist.option.PlaylistOptionParser
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class PlaylistOptionCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = AddToPlaylistRequest()

    override fun getRequestParser(): RequestParser = PlaylistOptionParser()

    override fun getOperationType() = OperationType.QUERY
}

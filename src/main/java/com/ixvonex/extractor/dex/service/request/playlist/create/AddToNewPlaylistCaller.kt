/*
 * Creates a playlist and adds to it through CreatePlaylistRequest2, with PlaylistExistsRequest
 * acting as the parser; it differs from CreateQueueCaller, which uses the playlist.create pair.
 */
package com.ixvonex.extractor.dex.service.request.playlist.create

import com.ixvonex.extractor.dex.playlist.CreatePlaylistRequest2
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.playlist.PlaylistExistsRequest
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class AddToNewPlaylistCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CreatePlaylistRequest2()

    override fun getRequestParser(): RequestParser = PlaylistExistsRequest()

    override fun getOperationType() = OperationType.MUTATION
}

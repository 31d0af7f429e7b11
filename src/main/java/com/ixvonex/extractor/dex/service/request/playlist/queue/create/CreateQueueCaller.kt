/*
 * Creates a queue through the playlist.create pair, with CreatePlaylistRequest as fetcher and
 * CreatePlaylistParser as parser, rather than the CreatePlaylistRequest2 used by
 * AddToNewPlaylistCaller; it is a MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.playlist.queue.create

import com.ixvonex.extractor.dex.playlist.create.CreatePlaylistRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.playlist.create.CreatePlaylistParser
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class CreateQueueCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CreatePlaylistRequest()

    override fun getRequestParser(): RequestParser = CreatePlaylistParser()

    override fun getOperationType() = OperationType.MUTATION
}

/*
 * Mutation caller behind RemoveFromWatchLaterRequest. It uses the same fetcher as the
 * add-to-watch-later caller, PlaylistActionRequest, but its parser is PlaylistEditHandler rather
 * than WatchLaterHandler.
 */
package com.ixvonex.extractor.dex.service.request.video.removewatchlater

import com.ixvonex.extractor.dex.status.check.PlaylistActionRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.playlist2.PlaylistEditHandler
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class RemoveFromWatchLaterCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = PlaylistActionRequest()

    override fun getRequestParser(): RequestParser = PlaylistEditHandler()

    override fun getOperationType() = OperationType.MUTATION
}

/*
 * Mutation caller behind AddToWatchLaterRequest. It uses PlaylistActionRequest, the fetcher shared
 * with the playlist-video and remove-from-watch-later callers, and pairs it here with
 * WatchLaterHandler as parser.
 */
package com.ixvonex.extractor.dex.service.request.video.addwatchlater

import com.ixvonex.extractor.dex.status.check.PlaylistActionRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.watchlater.WatchLaterHandler
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class AddToWatchLaterCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = PlaylistActionRequest()

    override fun getRequestParser(): RequestParser = WatchLaterHandler()

    override fun getOperationType() = OperationType.MUTATION
}

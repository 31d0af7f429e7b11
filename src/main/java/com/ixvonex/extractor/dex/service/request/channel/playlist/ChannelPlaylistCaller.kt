/*
 * Joins the browse continuation fetcher to the channel playlist tab parser and tags the pair
 * OperationType.QUERY.
 */
package com.ixvonex.extractor.dex.service.request.channel.playlist

import com.ixvonex.extractor.dex.browse.continuation.BrowseContinuationRequest
import com.ixvonex.extractor.dex.browse.continuation.ChannelPlaylistTabParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class ChannelPlaylistCaller : BaseServiceCaller() {
    /**
     * ChannelVideoListCaller uses the alt variant from browse.continuation.alt instead. Each call
     * of this method returns a new instance.
     */
    override fun getRequestFetcher(): RequestFetcher = BrowseContinuationRequest()

    override fun getRequestParser(): RequestParser = ChannelPlaylistTabParser()

    override fun getOperationType() = OperationType.QUERY
}

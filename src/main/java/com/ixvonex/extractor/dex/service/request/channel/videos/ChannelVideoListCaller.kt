/*
 * Couples the alternate browse continuation fetcher with the channel video response parser and
 * marks the pair OperationType.QUERY.
 */
package com.ixvonex.extractor.dex.service.request.channel.videos

import com.ixvonex.extractor.dex.browse.continuation.alt.BrowseContinuationAltRequest
import com.ixvonex.extractor.dex.browse.continuation.alt.ChannelVideoResponseParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class ChannelVideoListCaller : BaseServiceCaller() {
    /**
     * This fetcher comes from browse.continuation.alt, not the BrowseContinuationRequest that
     * ChannelPlaylistCaller uses.
     */
    override fun getRequestFetcher(): RequestFetcher = BrowseContinuationAltRequest()

    override fun getRequestParser(): RequestParser = ChannelVideoResponseParser()

    override fun getOperationType() = OperationType.QUERY
}

/*
 * Loads featured tab pages with HistoryContinuationRequest as fetcher and BrowseContinuationParser
 * as parser, so the tabs go through the fetcher from the history.continuation package.
 */
package com.ixvonex.extractor.dex.service.request.featured.tabs

import com.ixvonex.extractor.dex.history.continuation.HistoryContinuationRequest
import com.ixvonex.extractor.dex.history.continuation.BrowseContinuationParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class FeaturedTabCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = HistoryContinuationRequest()

    override fun getRequestParser(): RequestParser = BrowseContinuationParser()

    /**
     * A read, typed QUERY like FeaturedCaller.
     */
    override fun getOperationType() = OperationType.QUERY
}

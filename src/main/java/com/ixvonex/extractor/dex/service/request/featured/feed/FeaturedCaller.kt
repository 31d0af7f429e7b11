/*
 * Serves the featured feed by giving BaseServiceCaller BrowseCookieRequestHandler as fetcher and
 * BrowseResponseParser as parser, each created anew whenever its hook is called.
 */
package com.ixvonex.extractor.dex.service.request.featured.feed

import com.ixvonex.extractor.dex.ytb.browse.BrowseCookieRequestHandler
import com.ixvonex.extractor.dex.ytb.browse.BrowseResponseParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class FeaturedCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = BrowseCookieRequestHandler()

    override fun getRequestParser(): RequestParser = BrowseResponseParser()

    /**
     * Classed as QUERY, the same type GuideCaller and HomeCaller return.
     */
    override fun getOperationType() = OperationType.QUERY
}

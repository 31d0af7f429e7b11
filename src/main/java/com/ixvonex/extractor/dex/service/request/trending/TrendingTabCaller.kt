/*
 * Query caller behind TrendingTabRequest. It swaps in TrendingTabRequestHandler as fetcher but
 * keeps TrendingParser, so a change to that parser affects both the trending and the trending-tab
 * results.
 */
package com.ixvonex.extractor.dex.service.request.trending

import com.ixvonex.extractor.dex.ytb.parse.trending.TrendingTabRequestHandler
import com.ixvonex.extractor.dex.ytb.parse.trending.TrendingParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class TrendingTabCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = TrendingTabRequestHandler()

    override fun getRequestParser(): RequestParser = TrendingParser()

    override fun getOperationType() = OperationType.QUERY
}

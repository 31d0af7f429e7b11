/*
 * Query caller for the search result list, with SearchRequest as fetcher and SearchParser as
 * parser; since call is not overridden, the request reaches the base call unchanged.
 */
package com.ixvonex.extractor.dex.service.request.search.list

import com.ixvonex.extractor.dex.search.parse.SearchParser
import com.ixvonex.extractor.dex.search.parse.SearchRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class SearchListCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = SearchRequest()

    override fun getRequestParser(): RequestParser = SearchParser()

    override fun getOperationType() = OperationType.QUERY
}

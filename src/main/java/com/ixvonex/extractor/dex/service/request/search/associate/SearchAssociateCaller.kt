/*
 * Query caller pairing the fetcher SearchSuggestRequest with the parser SearchSuggestParser. Each
 * getter returns a new instance on every call, so no fetcher or parser object is shared between
 * requests.
 */
package com.ixvonex.extractor.dex.service.request.search.associate

import com.ixvonex.extractor.dex.search.associate.SearchSuggestRequest
import com.ixvonex.extractor.dex.search.associate.SearchSuggestParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class SearchAssociateCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = SearchSuggestRequest()

    override fun getRequestParser(): RequestParser = SearchSuggestParser()

    override fun getOperationType() = OperationType.QUERY
}

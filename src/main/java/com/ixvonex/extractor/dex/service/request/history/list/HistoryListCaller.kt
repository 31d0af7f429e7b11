/*
 * Lists watch history using HistoryRequestHandler as fetcher and HistoryParser as parser, both
 * from the user history parser package.
 */
package com.ixvonex.extractor.dex.service.request.history.list

import com.ixvonex.extractor.dex.core.request2.user.history.parser.HistoryParser
import com.ixvonex.extractor.dex.core.request2.user.history.parser.HistoryRequestHandler
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class HistoryListCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = HistoryRequestHandler()

    override fun getRequestParser(): RequestParser = HistoryParser()

    /**
     * The only history caller declared QUERY, whereas the add, clear, remove, switch and
     * watch-time callers are MUTATION.
     */
    override fun getOperationType() = OperationType.QUERY
}

/*
 * Clears history by sending HistoryFeedbackRequest, the same fetcher SwitchHistoryCaller uses, and
 * parsing with HistoryOptionResponseParser, so the two callers differ only in their parser.
 */
package com.ixvonex.extractor.dex.service.request.history.clear

import com.ixvonex.extractor.dex.history.feedback.HistoryOptionResponseParser
import com.ixvonex.extractor.dex.history.feedback2.HistoryFeedbackRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class ClearHistoryCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = HistoryFeedbackRequest()

    override fun getRequestParser(): RequestParser = HistoryOptionResponseParser()

    /**
     * MUTATION, matching SwitchHistoryCaller.
     */
    override fun getOperationType() = OperationType.MUTATION
}

/*
 * Toggles history by reusing ClearHistoryCaller's fetcher, HistoryFeedbackRequest, while
 * UpdateButtonRequest serves as the parser, so only the parsing differs between the two callers.
 */
package com.ixvonex.extractor.dex.service.request.history.toggle

import com.ixvonex.extractor.dex.history.feedback2.HistoryFeedbackRequest
import com.ixvonex.extractor.dex.history.feedback2.UpdateButtonRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class SwitchHistoryCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = HistoryFeedbackRequest()

    override fun getRequestParser(): RequestParser = UpdateButtonRequest()

    override fun getOperationType() = OperationType.MUTATION
}

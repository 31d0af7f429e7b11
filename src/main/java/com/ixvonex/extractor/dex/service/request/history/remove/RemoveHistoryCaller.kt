/*
 * Removes history entries with HistoryFeedbackArrayRequest as fetcher, and the parser role is
 * filled by HistoryOptionRequest from the history.option package.
 */
package com.ixvonex.extractor.dex.service.request.history.remove

import com.ixvonex.extractor.dex.history.option.HistoryFeedbackArrayRequest
import com.ixvonex.extractor.dex.history.option.HistoryOptionRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class RemoveHistoryCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = HistoryFeedbackArrayRequest()

    override fun getRequestParser(): RequestParser = HistoryOptionRequest()

    /**
     * MUTATION, like ClearHistoryCaller.
     */
    override fun getOperationType() = OperationType.MUTATION
}

/*
 * Backs the add-to-history call with the video stats fetcher VideoStatsRequest and its parser
 * VideoStatsParser, both from the user stats request package.
 */
package com.ixvonex.extractor.dex.service.request.history.add

import com.ixvonex.extractor.dex.core.request2.user.stats.request.VideoStatsParser
import com.ixvonex.extractor.dex.core.request2.user.stats.request.VideoStatsRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class AddToHistoryCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = VideoStatsRequest()

    override fun getRequestParser(): RequestParser = VideoStatsParser()

    /**
     * MUTATION, as for the clear, remove, switch and watch-time callers, while only
     * HistoryListCaller is QUERY.
     */
    override fun getOperationType() = OperationType.MUTATION
}

/*
 * Reports watch time through WatchTimeStatsRequest and reads the result with WatchTimeStatsParser,
 * both from the watchtime.request package.
 */
package com.ixvonex.extractor.dex.service.request.history.watchtime

import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.watchtime.request.WatchTimeStatsParser
import com.ixvonex.extractor.dex.watchtime.request.WatchTimeStatsRequest
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class UpdateWatchTimeCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = WatchTimeStatsRequest()

    override fun getRequestParser(): RequestParser = WatchTimeStatsParser()

    /**
     * MUTATION, like the stats call made by AddToHistoryCaller.
     */
    override fun getOperationType() = OperationType.MUTATION
}

/*
 * Turns off notifications by sending NotificationOptOutRequest and parsing with
 * NotificationOptionRequest, both from notification.option, and declares the call a MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.notification.stop

import com.ixvonex.extractor.dex.notification.option.NotificationOptOutRequest
import com.ixvonex.extractor.dex.notification.option.NotificationOptionRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotificationStopCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = NotificationOptOutRequest()

    /**
     * NotificationOptionRequest is returned here as the RequestParser, not as a fetcher.
     */
    override fun getRequestParser(): RequestParser = NotificationOptionRequest()

    override fun getOperationType() = OperationType.MUTATION
}

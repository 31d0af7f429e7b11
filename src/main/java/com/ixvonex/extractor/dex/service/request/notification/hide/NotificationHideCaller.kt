/*
 * Hides a notification by sending NotificationInteractionsRequest and parsing the reply with
 * SuccessResultParser; NotificationRecordCaller sends the same fetcher but parses with
 * SuccessFlagRequest.
 */
package com.ixvonex.extractor.dex.service.request.notification.hide

import com.ixvonex.extractor.dex.request.success.NotificationInteractionsRequest
import com.ixvonex.extractor.dex.ytb.request.success.SuccessResultParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotificationHideCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = NotificationInteractionsRequest()

    override fun getRequestParser(): RequestParser = SuccessResultParser()

    /**
     * MUTATION, as is the record caller.
     */
    override fun getOperationType() = OperationType.MUTATION
}

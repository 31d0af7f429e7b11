/*
 * Records a notification interaction with the NotificationInteractionsRequest fetcher it shares
 * with NotificationHideCaller, and reads the reply with SuccessFlagRequest in the parser role.
 */
package com.ixvonex.extractor.dex.service.request.notification.record

import com.ixvonex.extractor.dex.request.success.NotificationInteractionsRequest
import com.ixvonex.extractor.dex.request.success.SuccessFlagRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotificationRecordCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = NotificationInteractionsRequest()

    override fun getRequestParser(): RequestParser = SuccessFlagRequest()

    /**
     * MUTATION, like NotificationHideCaller.
     */
    override fun getOperationType() = OperationType.MUTATION
}

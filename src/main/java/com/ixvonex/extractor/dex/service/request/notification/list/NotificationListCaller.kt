/*
 * Lists notifications by fetching with NotificationMenuRequest and parsing with
 * NotificationListParser, both from ytb.request.notification; the call is a QUERY with nothing
 * overridden beyond the hooks.
 */
package com.ixvonex.extractor.dex.service.request.notification.list

import com.ixvonex.extractor.dex.ytb.request.notification.NotificationMenuRequest
import com.ixvonex.extractor.dex.ytb.request.notification.NotificationListParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotificationListCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = NotificationMenuRequest()

    override fun getRequestParser(): RequestParser = NotificationListParser()

    override fun getOperationType() = OperationType.QUERY
}

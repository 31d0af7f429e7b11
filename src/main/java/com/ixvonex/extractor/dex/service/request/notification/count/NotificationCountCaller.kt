/*
 * Gets the unseen notification count: UnseenCountFetcher is the fetcher and UnseenCountRequest
 * fills the parser role, both come from notification.unseen, and the call is a QUERY.
 */
package com.ixvonex.extractor.dex.service.request.notification.count

import com.ixvonex.extractor.dex.notification.unseen.UnseenCountFetcher
import com.ixvonex.extractor.dex.notification.unseen.UnseenCountRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotificationCountCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = UnseenCountFetcher()

    override fun getRequestParser(): RequestParser = UnseenCountRequest()

    override fun getOperationType() = OperationType.QUERY
}

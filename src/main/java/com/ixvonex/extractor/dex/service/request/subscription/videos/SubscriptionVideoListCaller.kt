/*
 * Query caller behind SubscriptionVideoListRequest, with SubscriptionFeedRequestHandler as fetcher
 * and SubscriptionFeedParser as parser; it does not override call, so the request reaches the base
 * call as given.
 */
package com.ixvonex.extractor.dex.service.request.subscription.videos

import com.ixvonex.extractor.dex.ytb.parse.subscription.SubscriptionFeedRequestHandler
import com.ixvonex.extractor.dex.ytb.parse.subscription.SubscriptionFeedParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class SubscriptionVideoListCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = SubscriptionFeedRequestHandler()

    override fun getRequestParser(): RequestParser = SubscriptionFeedParser()

    override fun getOperationType() = OperationType.QUERY
}

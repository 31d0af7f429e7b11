/*
 * Query caller with SubscriptionChannelRequestHandler as fetcher and
 * ChannelListContinuationRequest in the parser slot. It is reached from the browse-package
 * SubscriptionChannelListRequest through the same-named runner in this package.
 */
package com.ixvonex.extractor.dex.service.request.subscription.channels

import com.ixvonex.extractor.dex.service.youtube.browse.channel.list.SubscriptionChannelRequestHandler
import com.ixvonex.extractor.dex.service.youtube.browse.channel.list.ChannelListContinuationRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class SubscriptionChannelListCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = SubscriptionChannelRequestHandler()

    override fun getRequestParser(): RequestParser = ChannelListContinuationRequest()

    override fun getOperationType() = OperationType.QUERY
}

/*
 * Mutation caller pairing SubscribeRequest as fetcher with SubscribeStatusParser as parser. One
 * caller type backs both the subscribe and the unsubscribe service, so the request it receives is
 * what tells them apart.
 */
package com.ixvonex.extractor.dex.service.request.subscription.subscribe

import com.ixvonex.extractor.dex.ytb.parse.subscribe.SubscribeRequest
import com.ixvonex.extractor.dex.ytb.parse.subscribe.SubscribeStatusParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class ChannelSubscriptionCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = SubscribeRequest()

    override fun getRequestParser(): RequestParser = SubscribeStatusParser()

    override fun getOperationType() = OperationType.MUTATION
}

/*
 * Runner with one handler, SubscriptionChannelListCaller keyed "pc"; the browse-package service
 * class of the same name creates it under an import alias.
 */
package com.ixvonex.extractor.dex.service.request.subscription.channels

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "subscription.channelList"
class SubscriptionChannelListRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to SubscriptionChannelListCaller())
}

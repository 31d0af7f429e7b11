/*
 * Runner whose only handler, under "pc", is a new ChannelSubscriptionCaller; unlike
 * UpdatePlaylistRequest, it does not branch on the params.
 */
package com.ixvonex.extractor.dex.service.request.subscription.subscribe

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "channel.subscribe" and "channel.unsubscribe"
class ChannelSubscriptionRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to ChannelSubscriptionCaller())
}

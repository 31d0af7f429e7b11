/*
 * Runner that maps "pc" to a new SubscriptionVideoListCaller and has no other handler; the params
 * are passed straight to StrategyRunner.
 */
package com.ixvonex.extractor.dex.service.request.subscription.videos

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "subscription.videoList"
class SubscriptionVideoListRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to SubscriptionVideoListCaller())
}

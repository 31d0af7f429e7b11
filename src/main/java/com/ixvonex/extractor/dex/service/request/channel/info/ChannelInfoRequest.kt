/*
 * Gives StrategyRunner a single strategy, "pc", handled by ChannelInfoCaller; no other strategy
 * key exists here.
 */
package com.ixvonex.extractor.dex.service.request.channel.info

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "channel.info"
class ChannelInfoRequest(params: JsonObject) : StrategyRunner(params) {
    /**
     * Each call builds a new ChannelInfoCaller, whatever the params.
     */
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to ChannelInfoCaller())
}

/*
 * Passes the params to StrategyRunner unchanged; the one handler key, "pc", maps to a
 * ChannelHomeCaller built anew on each callHandlers() call.
 */
package com.ixvonex.extractor.dex.service.request.channel.home

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "channel.home"
class ChannelRedirectRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to ChannelHomeCaller())
}

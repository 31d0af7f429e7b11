/*
 * Backs "channel.videoList": StrategyRunner gets the params as given and a map whose only key,
 * "pc", yields a new ChannelVideoListCaller.
 */
package com.ixvonex.extractor.dex.service.request.channel.videos

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "channel.videoList"
class ChannelVideoListRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to ChannelVideoListCaller())
}

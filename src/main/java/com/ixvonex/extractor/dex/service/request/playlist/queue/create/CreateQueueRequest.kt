/*
 * Supplies one handler to StrategyRunner: CreateQueueCaller under "pc", constructed again on each
 * call to callHandlers.
 */
package com.ixvonex.extractor.dex.service.request.playlist.queue.create

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "playlist.createQueue"
class CreateQueueRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to CreateQueueCaller())
}

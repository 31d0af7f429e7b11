/*
 * Gives StrategyRunner one "pc" handler, a NotificationStopCaller constructed afresh whenever
 * callHandlers is called.
 */
package com.ixvonex.extractor.dex.service.request.notification.stop

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "notification.stop"
class NotificationStopRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to NotificationStopCaller())
}

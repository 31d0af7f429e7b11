/*
 * Provides StrategyRunner a single handler, NotificationListCaller under "pc", recreated each time
 * callHandlers is called.
 */
package com.ixvonex.extractor.dex.service.request.notification.list

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "notification.list"
class NotificationListRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to NotificationListCaller())
}

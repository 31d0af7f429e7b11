/*
 * Runner whose handler map holds only SearchListCaller, under "pc"; the params go unchanged to
 * StrategyRunner.
 */
package com.ixvonex.extractor.dex.service.request.search.list

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "search.list"
class SearchListRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to SearchListCaller())
}

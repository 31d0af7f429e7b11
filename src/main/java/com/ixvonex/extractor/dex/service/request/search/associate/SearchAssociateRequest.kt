/*
 * Runner with a single handler, SearchAssociateCaller under the key "pc"; the map and the caller
 * are rebuilt on every callHandlers call.
 */
package com.ixvonex.extractor.dex.service.request.search.associate

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "search.associate"
class SearchAssociateRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to SearchAssociateCaller())
}

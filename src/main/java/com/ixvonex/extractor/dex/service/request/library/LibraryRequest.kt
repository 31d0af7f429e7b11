/*
 * Returns a one-entry handler map, "pc" to a new LibraryCaller, whenever StrategyRunner calls
 * callHandlers.
 */
package com.ixvonex.extractor.dex.service.request.library

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "library"
class LibraryRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to LibraryCaller())
}

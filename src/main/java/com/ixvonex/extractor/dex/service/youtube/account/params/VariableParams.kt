/*
 * Runner whose only handler, keyed "pc", is VariableParamsProvider; the given params are passed
 * straight to StrategyRunner.
 */
package com.ixvonex.extractor.dex.service.youtube.account.params

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.account.params.VariableParamsProvider
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

class VariableParams(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to VariableParamsProvider())
}

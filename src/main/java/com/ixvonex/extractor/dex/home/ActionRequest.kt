package com.ixvonex.extractor.dex.home

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.request2.ActionRequestTask
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.home.HomeRequest
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * The facade's follow-up: loads the home page, which renews the session (context, api key,
 * headers, player config, featured cache). The data is {"loggedIn", "unauthorized"}.
 */
class ActionRequest : ServiceRequest<ActionRequestTask, JsonObject> {

    override fun getServiceName(): String = "homePage"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = HomeRequest(params)

    override fun createResponse(): ResultHolder<JsonObject> = DefaultResultHolder()

    override fun parseContent(element: JsonElement?): JsonObject? = element?.asJsonObject
}

/*
 * Turns a subscribe-status response into a success payload holding a single boolean read from
 * actions.updateSubscribeButtonAction.subscribed, with false passed to BooleanParser as its
 * fallback; checkResponse runs on the parsed JSON first, and continuation requests always get
 * error -460100 because this response has no further page.
 */
package com.ixvonex.extractor.dex.ytb.parse.subscribe

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class SubscribeStatusParser : BaseRequest() {
    override suspend fun parseResponse(params: JsonObject, content: String): JsonObject? {
        val json = JSONObject(content)
        checkResponse(json)
        val subscribed = JsonPathUtils.getValue("actions.updateSubscribeButtonAction.subscribed", json)
        return ResponseBuilder.success(JsonPrimitive(BooleanParser.parse(subscribed, false)))
    }

    override suspend fun errorResponse(errorCode: Int, msg: String, raw: String): JsonObject? {
        return ResponseBuilder.error(errorCode, msg, raw)
    }

    override suspend fun parseContinuation(params: JsonObject, content: String): JsonObject? {
        return errorResponse(-460100, "no more", "")
    }

}

/*
 * Reports the reply's success field as a result. After checkResponse runs, the field is read as a
 * string and passed to BooleanParser.parse with false as its second argument. Errors from this
 * class carry JsonPrimitive(false) as their value.
 */
package com.ixvonex.extractor.dex.request.success

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class SuccessFlagRequest : BaseRequest() {
    override suspend fun parseResponse(params: JsonObject, json: String): JsonObject {
        val jo = JSONObject(json)
        checkResponse(jo)
        return ResponseBuilder.success(
            JsonPrimitive(
                BooleanParser.parse(
                    JsonPathUtils.getString("success", jo),
                    false
                )
            )
        )
    }

    override suspend fun parseContinuation(params: JsonObject, json: String): JsonObject {
        // Continuations are not supported; the code is -39 * 10000 - 100 = -390100.
        return errorResponse(-39 * 10000 - 1 * 100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, detail: String): JsonObject {
        return ResponseBuilder.error(
            code,
            message,
            detail,
            JsonPrimitive(false)
        )
    }
}

/*
 * Reports whether a request succeeded by reading the top-level success field after checkResponse
 * and turning it into a JSON boolean, with false as the fallback.
 */
package com.ixvonex.extractor.dex.ytb.request.success

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class SuccessResultParser : BaseRequest() {
    override suspend fun parseResponse(requestParam: JsonObject, body: String): JsonObject {
        val root = JSONObject(body)
        checkResponse(root)
        val successString = JsonPathUtils.getString("success", root)
        return ResponseBuilder.success(
            JsonPrimitive(
                BooleanParser.parse(
                    successString,
                    false
                )
            )
        )
    }

    override suspend fun parseContinuation(requestParam: JsonObject, body: String): JsonObject {
        // The input is ignored, and every call returns error -380100.
        return errorResponse(-380100, "no more", "")
    }

    override suspend fun errorResponse(errorCode: Int, errorMessage: String, dataString: String): JsonObject {
        // Errors carry JsonPrimitive(false), so callers receive a boolean value on both the
        // success and the error path.
        return ResponseBuilder.error(errorCode, errorMessage, dataString, JsonPrimitive(false))
    }
}

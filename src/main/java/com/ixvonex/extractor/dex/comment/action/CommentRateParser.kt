package com.ixvonex.extractor.dex.comment.action

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

/**
 * Reports whether a like or dislike (or its removal) went through, as a boolean success payload:
 * true when the first action result's status is STATUS_SUCCEEDED.
 */
class CommentRateParser : BaseRequest() {

    override suspend fun parseResponse(request: JsonObject, body: String): JsonObject? {
        val json = JSONObject(body)
        checkResponse(json)
        return ResponseBuilder.success(
            JsonPrimitive(JsonPathUtils.getValue("actionResults.status", json) == "STATUS_SUCCEEDED")
        )
    }

    override suspend fun parseContinuation(request: JsonObject, body: String): JsonObject? =
        errorResponse(-340100, "no more", "")

    // errors carry false, the same boolean shape as on success
    override suspend fun errorResponse(code: Int, message: String, detail: String): JsonObject? =
        ResponseBuilder.error(code, message, detail, JsonPrimitive(false))
}

package com.ixvonex.extractor.dex.status.check

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

/**
 * Handle the status result
 * The response of the status is like:
 * {
 *     "status": "STATUS_SUCCEEDED"
 * }
 * So we need to check if the "status" is "STATUS_SUCCEEDED" to ensure the operation has done successfully.
 * */
internal class StatusResultParser : BaseRequest() {
    override suspend fun parseResponse(params: JsonObject, result: String): JsonObject =
        JSONObject(result)
            .also {
                checkResponse(it)
            }.run {
                // The match ignores case, so "status_succeeded" also passes. A missing "status"
                // yields false instead of throwing, because the literal is the receiver.
                ResponseBuilder.success(
                    JsonPrimitive("STATUS_SUCCEEDED".equals(JsonPathUtils.getString("status", this), true))
                )
            }

    override suspend fun parseContinuation(params: JsonObject, result: String): JsonObject =
        errorResponse(-540100, "no more", "")

    /**
     * Errors still return false as data, so callers always get a boolean and never need to check
     * for null.
     */
    override suspend fun errorResponse(code: Int, message: String, error: String): JsonObject = ResponseBuilder.error(
        code,
        message,
        error,
        JsonPrimitive(false)
    )
}

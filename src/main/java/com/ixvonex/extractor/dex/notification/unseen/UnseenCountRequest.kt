/*
 * Reads the unseen notification count from a reply, after checkResponse has run on it, and returns
 * it as a success value. Errors from this class, including the one for continuations, carry
 * JsonPrimitive(0) as their value.
 */
package com.ixvonex.extractor.dex.notification.unseen

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class UnseenCountRequest : BaseRequest() {
    override suspend fun parseResponse(params: JsonObject, json: String): JsonObject {
        val jo = JSONObject(json)
        checkResponse(jo)
        // The count is read as a string at the update action's path and handed to
        // BooleanParser.parse with 0 as its second argument.
        return ResponseBuilder.success(
            JsonPrimitive(
                BooleanParser.parse(
                    JsonPathUtils.getString("actions.updateNotificationsUnseenCountAction.unseenCount",jo),
                    0
                )
            )
        )
    }

    override suspend fun parseContinuation(params: JsonObject, json: String): JsonObject {
        // Continuations are not supported; the code is -40 * 10000 - 100 = -400100.
        return errorResponse(-40 * 10000 - 1 * 100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, detail: String): JsonObject {
        return ResponseBuilder.error(
            code,
            message,
            detail,
            JsonPrimitive(0)
        )
    }
}

/*
 * Turns a response into a single boolean. The success result holds true only for the popupType
 * TOAST under actions.openPopupAction. Continuation and error results both carry false.
 */
package com.ixvonex.extractor.dex.toastpopupalt

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class ToastPopupParserV2 : BaseRequest() {
    override suspend fun parseResponse(jsonObject: JsonObject, response: String): JsonObject? {
        val data = JSONObject(response)
        checkResponse(data)
        val popupType = JsonPathUtils.getString("actions.openPopupAction.popupType", data)
        // A popupType that is absent or not TOAST yields false, not an error.
        val popup = JsonPrimitive("TOAST" == popupType)
        return ResponseBuilder.success(popup)
    }

    override suspend fun parseContinuation(jsonObject: JsonObject, response: String): JsonObject? {
        // Paging is not supported, so continuations always return -490100.
        return errorResponse(-490100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, data: String): JsonObject? {
        // Errors carry false, the same shape as a non-toast success.
        return ResponseBuilder.error(code, message, data, JsonPrimitive(false))
    }
}

/*
 * Reports whether a like-style action was confirmed, by checking that the response's
 * openPopupAction has the popup type "TOAST". A response with no such popup, or with another popup
 * type, gives false.
 */
package com.ixvonex.extractor.dex.ytb.request.popup

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class PopupToastRequest : BaseRequest() {
    override suspend fun parseResponse(json: JsonObject, text: String): JsonObject? {
        val actionJson = JSONObject(text)
            .apply {
                checkResponse(this)
            }
        val popupType = JsonPathUtils.getValue("actions.openPopupAction.popupType", actionJson)

        return ResponseBuilder.success(JsonPrimitive("TOAST" == popupType))
    }

    override suspend fun parseContinuation(json: JsonObject, text: String): JsonObject? {
        // There are no further pages for this action, so asking for a continuation always gives
        // error -550100.
        return errorResponse(-550100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, msg: String, json: String): JsonObject? {
        // Errors also carry false, so a failed call reads the same as "no toast shown".
        return ResponseBuilder.error(code, msg, json, JsonPrimitive(false))
    }
}

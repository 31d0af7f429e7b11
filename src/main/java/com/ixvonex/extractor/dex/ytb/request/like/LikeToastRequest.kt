/*
 * Reports whether the playlist ends up liked after a like or unlike call, using the popup type in
 * the reply and the like state the caller sent in. The response JSON is checked with
 * checkResponse, and then the caller's playlist.isLike is flipped only when the reply opens a
 * toast.
 */
package com.ixvonex.extractor.dex.ytb.request.like

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class LikeToastRequest : BaseRequest() {
    /**
     * Worked example: the request has playlist.isLike = true and the reply's popupType is "TOAST",
     * so the result is false. For any other popup type, or none, the result stays true.
     */
    override suspend fun parseResponse(json: JsonObject, text: String): JsonObject? {
        val actionJson = JSONObject(text)
            .apply {
                checkResponse(this)
            }
        val popupType = JsonPathUtils.getValue("actions.openPopupAction.popupType", actionJson)
        val isLike = JsonUtils.getBoolean(
            JsonUtils.getJsonObject(json, "playlist"),
            "isLike"
        )
        val isLikeAfter = if ("TOAST" == popupType) {
            isLike.not()
        } else {
            isLike
        }

        return ResponseBuilder.success(JsonPrimitive(isLikeAfter))
    }

    override suspend fun parseContinuation(json: JsonObject, text: String): JsonObject? {
        // There are no further pages for this action, so asking for a continuation always gives
        // error -550100.
        return errorResponse(-550100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, msg: String, json: String): JsonObject? {
        // Error replies carry false as their data, so callers read a failure the same way as "not
        // liked".
        return ResponseBuilder.error(code, msg, json, JsonPrimitive(false))
    }
}

/*
 * Turns a popup response into a boolean result: parseResponse runs checkResponse on the parsed
 * JSON, then reports whether actions.openPopupAction.popupType equals TOAST. Continuations always
 * yield an error, and each error carries false as its value.
 */
package com.ixvonex.extractor.dex.popup.toast

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

internal class ToastPopupParser : BaseRequest() {

    override suspend fun parseResponse(params: JsonObject, result: String): JsonObject =
        JSONObject(result).also {
            checkResponse(it)
        }.run {
            // The match is exact and case-sensitive, and a null lookup gives false rather than
            // throwing.
            ResponseBuilder.success(
                JsonPrimitive("TOAST" == JsonPathUtils.getString("actions.openPopupAction.popupType", this))
            )
        }

    /**
     * Any continuation request ends with code -490100.
     */
    override suspend fun parseContinuation(params: JsonObject, result: String): JsonObject =
        errorResponse(-490100, "no more", "")

    override suspend fun errorResponse(code: Int, message: String, error: String): JsonObject = ResponseBuilder.error(
        code,
        message,
        error,
        JsonPrimitive(false)
    )
}

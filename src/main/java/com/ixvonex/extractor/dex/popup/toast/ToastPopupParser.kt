package com.ixvonex.extractor.dex.popup.toast

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.impl.response.builder.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

internal class ToastPopupParser : BaseRequest() {

    override suspend fun parseResult(params: JsonObject, result: String): JsonObject =
        JSONObject(result).also {
            it.checkErrors()
        }.run {
            // The result is true only when popupType is exactly "TOAST". A missing path gives
            // false because the literal is the receiver.
            ResponseBuilder.successOf(
                JsonPrimitive("TOAST" == JsonPathUtils.getString("actions.openPopupAction.popupType", this))
            )
        }

    override suspend fun handleNoMore(params: JsonObject, result: String): JsonObject =
        (-490100).buildError("no more", "")

    /**
     * Errors carry false as their data, matching the boolean shape that success results use.
     */
    override suspend fun Int.buildError(message: String, error: String): JsonObject = ResponseBuilder.errorOf(
        this,
        message,
        error,
        JsonPrimitive(false)
    )
}

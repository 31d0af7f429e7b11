/*
 * Parses a playlist-edit response into a success result or an error. A success carries
 * isWatchLater false and a params string whose url, clickTrackingParams and endpoint keys match
 * what NotInterestedFeedback reads. An error is returned when the status is not STATUS_SUCCEEDED.
 */
package com.ixvonex.extractor.dex.playlist2

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class PlaylistEditHandler : BaseRequest() {

    override suspend fun parseResponse(jsonObject: JsonObject, response: String): JsonObject? {
        val data = JSONObject(response)
        checkResponse(data)
        val status = JsonPathUtils.getString("status", data)
        // Any status other than the exact string STATUS_SUCCEEDED ends here with code -160000. The
        // status is passed as the message and the whole response as data.
        if (!"STATUS_SUCCEEDED".equals(status)) {
            val responseStr = data.toString()
            return errorResponse(-160000, status, responseStr)
        }
        val openPopupActionPath =
            "actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.command"
        val command = JsonPathUtils.getString(openPopupActionPath, data)
        // These stay empty when the popup has no command, so success still returns three empty
        // strings; WatchLaterHandler returns an error in that case.
        var url = ""
        var click = ""
        var endpoint = ""
        if (!TextUtils.isEmpty(command)) {
            // The command comes back as a string and has to be parsed again before its fields can
            // be read.
            val commandJSONObject = JSONObject(command)
            click = JsonPathUtils.getString("clickTrackingParams", commandJSONObject)
            url = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", commandJSONObject)
            endpoint = JsonPathUtils.getString("playlistEditEndpoint", commandJSONObject)
        }
        val result = JsonObject().apply {
            addProperty("isWatchLater", false)
            // params is stored as a serialized JSON string, not a nested object, so readers must
            // parse it a second time.
            addProperty(
                "params", JsonObject().apply {
                    addProperty("url", url)
                    addProperty("clickTrackingParams", click)
                    addProperty("endpoint", endpoint)
                }.toString()
            )
        }
        return ResponseBuilder.success(result)
    }

    override suspend fun parseContinuation(jsonObject: JsonObject, response: String): JsonObject? {
        // There is no paging here, so every continuation call returns error -160100.
        return errorResponse(-160100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, data: String): JsonObject? {
        return ResponseBuilder.error(code, message, data)
    }

}

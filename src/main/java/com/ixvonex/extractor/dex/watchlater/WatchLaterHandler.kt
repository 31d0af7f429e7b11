/*
 * Parses a watch-later response. When the status is STATUS_SUCCEEDED and the popup has a command,
 * it returns isWatchLater true and a params JSON string of url, clickTrackingParams and endpoint.
 * Otherwise it returns error -160000. It follows PlaylistEditHandler, except that the flag is true
 * and an empty command is an error here.
 */
package com.ixvonex.extractor.dex.watchlater

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class WatchLaterHandler : BaseRequest() {

    override suspend fun parseResponse(jsonObject: JsonObject, response: String): JsonObject? {
        val data = JSONObject(response)
        checkResponse(data)
        val status = JsonPathUtils.getString("status", data)
        // Only an exact STATUS_SUCCEEDED passes; any other status becomes the error message, with
        // the full response as data.
        if (!"STATUS_SUCCEEDED".equals(status)) {
            val responseStr = data.toString()
            return errorResponse(-160000, status, responseStr)
        }
        val openPopupActionPath =
            "actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.command"
        // The notification's button command is read as a JSON string holding tracking params, an
        // API url and playlistEditEndpoint.
        val command = JsonPathUtils.getString(openPopupActionPath, data)
        if (!TextUtils.isEmpty(command)) {
            // The command string is parsed again so that its three fields can be read.
            val commandJSONObject = JSONObject(command)
            val click = JsonPathUtils.getString("clickTrackingParams", commandJSONObject)
            val url = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", commandJSONObject)
            val endpoint = JsonPathUtils.getString("playlistEditEndpoint", commandJSONObject)
            val result = JsonObject().apply {
                addProperty("isWatchLater", true)
                addProperty(
                    "params", JsonObject().apply {
                        addProperty("url", url)
                        addProperty("clickTrackingParams", click)
                        addProperty("endpoint", endpoint)
                    }.toString()
                )
            }
            return ResponseBuilder.success(result)
        } else {
            val responseStr = data.toString()
            return errorResponse(-160000, "command is empty", responseStr)
        }
    }

    override suspend fun parseContinuation(jsonObject: JsonObject, response: String): JsonObject? {
        // There is no continuation, so this always returns -160100, the same code
        // PlaylistEditHandler uses.
        return errorResponse(-160100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, data: String): JsonObject? {
        return ResponseBuilder.error(code, message, data)
    }

}

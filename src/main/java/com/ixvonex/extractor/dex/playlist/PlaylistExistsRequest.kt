/*
 * Answers whether a playlist exists by looking for a playlistId in the reply. A success result
 * carries true or false, and errors, including the continuation error -530100, carry false.
 */
package com.ixvonex.extractor.dex.playlist

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class PlaylistExistsRequest : BaseRequest() {

    override suspend fun parseResponse(params: JsonObject, json: String): JsonObject {
        val jo = JSONObject(json)

        checkResponse(jo)

        // A missing playlistId and an empty one both count as absent, because TextUtils.isEmpty is
        // true for null and for the empty string.
        return ResponseBuilder.success(
            JsonPrimitive(
                !TextUtils.isEmpty(
                    JsonPathUtils
                        .getValue("playlistId", jo)
                )
            )
        )
    }

    override suspend fun parseContinuation(params: JsonObject, json: String): JsonObject {
        return errorResponse(-530100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, detail: String): JsonObject {
        return ResponseBuilder.error(
            code,
            message,
            detail,
            JsonPrimitive(false)
        )
    }
}

/*
 * Turns a comment-removal response into a success result whose data is a boolean. It runs
 * checkResponse, then scans the actions array for the first non-empty removeCommentAction status.
 * The result is true only when that status is STATUS_SUCCEEDED.
 */
package com.ixvonex.extractor.dex.comment.action4

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class CommentRemoveParser : BaseRequest() {
    override  suspend fun parseResponse(config: JsonObject, json: String): JsonObject {
        val jsonObject = JSONObject(json)
        checkResponse(jsonObject)
        val actions = jsonObject.optJSONArray("actions")
        // Stays empty when actions is missing or no item has a status, which gives a false result
        // rather than an error.
        var updateStatus = ""
        if (actions != null) {
            for (i in 0 until actions.length()) {
                val actionItem = actions.getJSONObject(i)
                val  actionStatus = JsonPathUtils.getString("removeCommentAction.actionResult.status", actionItem)
                if (!TextUtils.isEmpty(actionStatus)) {
                    updateStatus = actionStatus
                    // Only the first non-empty status counts, so later actions are never read.
                    break
                }
            }
        }
        // Example: a status of "STATUS_FAILED" still returns success, but with false as its data.
        return ResponseBuilder.success(JsonPrimitive("STATUS_SUCCEEDED" == updateStatus))
    }

    override suspend fun parseContinuation(config: JsonObject, json: String): JsonObject {
        return errorResponse(-360100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, data: String): JsonObject {
        // Errors also carry false, so callers get a boolean in data whichever builder produced the
        // result.
        return ResponseBuilder.error(code, message, data, JsonPrimitive(false))
    }
}

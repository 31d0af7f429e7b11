/*
 * Parses the reply to a comment-removal request into a success envelope that carries one boolean.
 * parseResponse checks the raw entity, takes the first non-empty remove status from the actions
 * array, and reports true only when that status equals STATUS_SUCCEEDED. Continuation requests and
 * errors carry false instead.
 */
package com.ixvonex.extractor.dex.comment.action

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class CommentRemoveParser : BaseRequest() {

    override suspend fun parseContinuation(
        data: JsonObject,
        entity: String
    ): JsonObject? {
        // A continuation request is answered with error -500100.
        return errorResponse(-500100, "no more", "")
    }

    override suspend fun parseResponse(
        data: JsonObject,
        entity: String
    ): JsonObject? {
        val json = JSONObject(entity)
        checkResponse(json)
        var statusStr = ""
        // Only the first action with a non-empty status decides the result. If actions is missing,
        // or no action has a status, statusStr stays empty and the result is false rather than an
        // error.
        val actionsArr = json.optJSONArray("actions")
        if (actionsArr != null) {
            for (i in 0 until actionsArr.length()) {
                val actionObj = actionsArr.getJSONObject(i)
                val status =
                    JsonPathUtils.getValue("removeCommentAction.actionResult.status", actionObj)
                if (!TextUtils.isEmpty(status)) {
                    statusStr = status
                    break
                }
            }
        }
        return ResponseBuilder.buildSuccess(
            JsonPrimitive(statusStr == "STATUS_SUCCEEDED")
        )
    }

    override suspend fun errorResponse(
        code: Int,
        errorMsg: String,
        extra: String
    ): JsonObject? {
        // Errors also carry JsonPrimitive(false) as their payload, so a caller that reads the
        // boolean sees a failed removal on both paths.
        return ResponseBuilder.buildError(
            code,
            errorMsg,
            extra,
            JsonPrimitive(false)
        )
    }
}

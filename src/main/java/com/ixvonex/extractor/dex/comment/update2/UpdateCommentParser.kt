/*
 * Converts the JSON body returned after a comment edit into one comment result. parseResponse
 * follows a fixed chain: checkResponse on the root, then the updateCommentAction block, then a
 * check that its status is STATUS_SUCCEEDED, then VideoItemParser.parseCommentItem on
 * contents.commentRenderer with the request's videoUrl. A break anywhere in that chain returns an
 * error carrying the whole root.
 */
package com.ixvonex.extractor.dex.comment.update2

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

/**
 * Parses the comment-edit response into one comment item. Every failure in parse uses code
 * -310000, and parseContinuation uses -310100.
 */
class UpdateCommentParser : BaseRequest() {
    override suspend fun parseResponse(requestParam: JsonObject, htmlData: String): JsonObject {
        val root = JSONObject(htmlData)
        checkResponse(root)
        val actionString = JsonPathUtils.getString("actions.updateCommentAction", root)
        if (TextUtils.isEmpty(actionString)) {
            return errorResponse(-310000, "updateCommentAction is empty", root.toString())
        }
        // Later paths resolve against this re-parsed action object rather than the response root.
        val actionRoot = JSONObject(actionString)
        val statusString = JsonPathUtils.getString("actionResult.status", actionRoot)
        if ("STATUS_SUCCEEDED" != statusString) {
            // The status text itself becomes the error message, so a caller sees exactly which
            // status came back.
            return errorResponse(-310000, statusString, root.toString())
        }
        val commentRendererString = JsonPathUtils.getString("contents.commentRenderer", actionRoot)
        val commentItem = VideoItemParser.parseCommentItem(commentRendererString, JsonUtils.getString(requestParam, "videoUrl"))
        if (commentItem != null) {
            return ResponseBuilder.success(commentItem.convertToJson())
        }
        // This is reached when the renderer is present but parseCommentItem yields null.
        return errorResponse(-310000, "commentItem parse error", root.toString())
    }

    override suspend fun parseContinuation(requestParam: JsonObject, htmlData: String): JsonObject {
        // The body is never read, so this returns the same error for any input.
        return errorResponse(-310100, "no more", "")
    }

    override suspend fun errorResponse(errorCode: Int, errorMessage: String, dataString: String): JsonObject {
        return ResponseBuilder.error(errorCode, errorMessage, dataString)
    }
}

/*
 * Turns the JSON body returned after a reply edit into a single comment result. parseResponse
 * parses the body, passes the root to checkResponse, and then reads
 * actions.updateCommentReplyAction. It requires that action's actionResult.status to equal
 * STATUS_SUCCEEDED. It then hands contents.commentRenderer and the request's videoUrl to
 * VideoItemParser.parseCommentItem. Every early exit goes through errorResponse with the full root
 * as data.
 */
package com.ixvonex.extractor.dex.comment.reply.update

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

/**
 * Parses the reply-edit response into one comment item. Every failure in parse uses code -320000,
 * and parseContinuation uses -320100.
 */
class UpdateCommentReplyParser : BaseRequest() {
    override suspend fun parseResponse(requestParam: JsonObject, htmlData: String): JsonObject {
        val root = JSONObject(htmlData)
        checkResponse(root)
        val actionString = JsonPathUtils.getString("actions.updateCommentReplyAction", root)
        if (TextUtils.isEmpty(actionString)) {
            return errorResponse(-320000, "updateCommentReplyAction is empty", root.toString())
        }
        // The action is read out as a string and parsed again, so the later paths are relative to
        // the action object, not to the root.
        val actionRoot = JSONObject(actionString)
        val statusString = JsonPathUtils.getString("actionResult.status", actionRoot)
        if ("STATUS_SUCCEEDED" != statusString) {
            // Any other status, including an empty one, is passed on unchanged as the error
            // message.
            return errorResponse(-320000, statusString, root.toString())
        }
        val commentRendererString = JsonPathUtils.getString("contents.commentRenderer", actionRoot)
        val commentItem = VideoItemParser.parseCommentItem(commentRendererString, JsonUtils.getString(requestParam, "videoUrl"))
        if (commentItem != null) {
            return ResponseBuilder.success(commentItem.convertToJson())
        }
        return errorResponse(-320000, "commentItem parse error", root.toString())
    }

    override suspend fun parseContinuation(requestParam: JsonObject, htmlData: String): JsonObject {
        // The input is ignored, and every call returns the same error with empty data.
        return errorResponse(-320100, "no more", "")
    }

    override suspend fun errorResponse(errorCode: Int, errorMessage: String, dataString: String): JsonObject {
        return ResponseBuilder.error(errorCode, errorMessage, dataString)
    }
}

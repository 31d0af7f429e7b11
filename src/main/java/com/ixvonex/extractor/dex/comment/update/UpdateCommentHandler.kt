/*
 * Turns the server's reply to a comment edit into a success response with the parsed comment, or
 * an error response coded -290000 that includes the page. It checks the response, then finds
 * updateCommentAction, requires the STATUS_SUCCEEDED status, and parses the commentRenderer with
 * the request's videoUrl.
 */
package com.ixvonex.extractor.dex.comment.update

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class UpdateCommentHandler : BaseRequest() {

    override suspend fun parseResponse(request: JsonObject, response: String): JsonObject? {
        val page = JSONObject(response)
        checkResponse(page)
        val update = JsonPathUtils.findString("actions.updateCommentAction", page)
        // A missing or empty action stops here with an error holding the whole page.
        if (TextUtils.isEmpty(update)) {
            return errorResponse(-290000, "updateCommentAction is empty", page.toString())
        }
        val updateObject = JSONObject(update)
        val status = JsonPathUtils.findString("actionResult.status", updateObject)
        // Any other status string becomes the error message.
        if ("STATUS_SUCCEEDED" != status) {
            return errorResponse(-290000, status, page.toString())
        }
        val renderer = JsonPathUtils.findString("contents.commentRenderer", updateObject)
        val commentItem = VideoItemParser
            .parseCommentItem(renderer, JsonUtils.getString(request, "videoUrl"))
        // A null from parseCommentItem becomes a -290000 parse error.
        return if (commentItem != null) {
            ResponseBuilder.success(commentItem.convertToJson())
        } else {
            errorResponse(-290000, "commentItem parse error", page.toString())
        }
    }

    /**
     * No paging; continuation always returns -290100 "no more".
     */
    override suspend fun parseContinuation(request: JsonObject, response: String): JsonObject? =
        errorResponse(-290100, "no more", response)

    override suspend fun errorResponse(code: Int, message: String, json: String): JsonObject? {
        return ResponseBuilder.error(code, message, json)
    }
}

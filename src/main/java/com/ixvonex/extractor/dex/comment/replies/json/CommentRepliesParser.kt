/*
 * First pages and later pages both go through parsePage. It checks the body, walks the
 * continuation items, turns each commentRenderer into a CommentItem tied to the request's
 * videoUrl, and takes the api url, token and tracking params of the continuation endpoint as the
 * next page. The answer is a success object with params.nextPage and content holding the Comments
 * JSON.
 */
package com.ixvonex.extractor.dex.comment.replies.json

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

/**
 * Parses one page of a comment's replies from the youtubei service:
 * actions[].appendContinuationItemsAction.continuationItems[] holds commentRenderer entries and,
 * when more replies follow, a continuationItemRenderer. Every page has the same shape.
 */
class CommentRepliesParser : BaseRequest() {

    override suspend fun parseResponse(request: JsonObject, body: String): JsonObject? = parsePage(request, body)

    override suspend fun parseContinuation(request: JsonObject, body: String): JsonObject? = parsePage(request, body)

    private suspend fun parsePage(request: JsonObject, body: String): JsonObject? {
        // JSONObject throws a JSONException when the body is not a JSON object.
        val root = JSONObject(body)
        checkResponse(root)
        // A missing array ends the page with code -370000 and the raw body as detail, not with an
        // empty success.
        val items = JsonPathUtils.getArray("actions.appendContinuationItemsAction.continuationItems", root)
            ?: return errorResponse(-370000, "continuationItems is empty", body)
        val videoUrl = JsonUtils.getString(request, "videoUrl")
        val list = ArrayList<CommentItem>()
        val nextPage = JsonObject()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i)
            val endpoint = JsonPathUtils.getObject("continuationItemRenderer.continuationEndpoint", item)
            // An item is treated as a comment only when it has no continuationEndpoint; when
            // parseCommentItem returns null, that entry is dropped.
            if (endpoint == null) {
                VideoItemParser.parseCommentItem(JsonPathUtils.getValue("commentRenderer", item), videoUrl)?.let { list.add(it) }
            } else {
                // addProperty replaces earlier values, so if more than one continuation item came,
                // the last one's values are kept.
                nextPage.addProperty("url", JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", endpoint))
                nextPage.addProperty("continuation", JsonPathUtils.getValue("continuationCommand.token", endpoint))
                nextPage.addProperty("clickTrackingParams", JsonPathUtils.getValue("clickTrackingParams", endpoint))
            }
        }
        return ResponseBuilder.success(JsonObject().apply {
            // nextPage stays "" on the last page
            add("params", JsonObject().apply { addProperty("nextPage", if (nextPage.size() == 0) "" else nextPage.toString()) })
            add("content", Comments().apply {
                commentList = list
                // This flag and nextPage both come from whether a continuation was found, so they
                // agree: a page of 20 comments plus one continuation item gives hasMoreComments
                // true and a nextPage string with url, continuation and clickTrackingParams.
                hasMoreComments = nextPage.size() != 0
            }.convertToJson())
        })
    }
}

/*
 * Gives the same output shape as CommentRepliesParser, but read from the comment ajax answer. Both
 * entry points call parsePage, which checks the body, parses each contents entry's commentRenderer
 * into a CommentItem for the request's videoUrl, and builds the next page from
 * nextContinuationData. The success object carries params.nextPage and content with the Comments
 * JSON.
 */
package com.ixvonex.extractor.dex.comment.replies.page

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
 * Parses one page of a comment's replies from the comment ajax service:
 * response.continuationContents.commentRepliesContinuation {contents[].commentRenderer,
 * continuations[].nextContinuationData}. Every page has the same shape.
 */
class CommentRepliesPageParser : BaseRequest() {

    override suspend fun parseResponse(request: JsonObject, body: String): JsonObject? = parsePage(request, body)

    override suspend fun parseContinuation(request: JsonObject, body: String): JsonObject? = parsePage(request, body)

    private suspend fun parsePage(request: JsonObject, body: String): JsonObject? {
        val root = JSONObject(body)
        checkResponse(root)
        // Only a missing continuation object is an error, with code -330000 and the raw body; an
        // object without a contents array gives an empty list, because the loop then runs zero
        // times.
        val replies = JsonPathUtils.getObject("response.continuationContents.commentRepliesContinuation", root)
            ?: return errorResponse(-330000, "contents is empty", body)
        val videoUrl = JsonUtils.getString(request, "videoUrl")
        val contents = replies.optJSONArray("contents")
        val list = ArrayList<CommentItem>()
        for (i in 0 until (contents?.length() ?: 0)) {
            // contents!! is reached only when its length is above zero, so it is non-null there; a
            // null parse result drops the entry.
            VideoItemParser.parseCommentItem(JsonPathUtils.getValue("commentRenderer", contents!!.opt(i)), videoUrl)?.let { list.add(it) }
        }
        // An empty token means no further page, and this one value drives both nextPage and
        // hasMoreComments.
        val continuation = JsonPathUtils.getValue("continuations.nextContinuationData.continuation", replies)
        // nextPage stays "" on the last page
        val nextPage = if (continuation.isEmpty()) "" else JsonObject().apply {
            addProperty("continuation", continuation)
            // Unlike the youtubei parser, no url is stored; nextPage holds only continuation and
            // clickTrackingParams.
            addProperty("clickTrackingParams", JsonPathUtils.getValue("continuations.nextContinuationData.clickTrackingParams", replies))
        }.toString()
        return ResponseBuilder.success(JsonObject().apply {
            add("params", JsonObject().apply { addProperty("nextPage", nextPage) })
            add("content", Comments().apply {
                commentList = list
                hasMoreComments = continuation.isNotEmpty()
            }.convertToJson())
        })
    }
}

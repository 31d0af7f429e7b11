/*
 * Parses the comment panel of a notification into a NotificationComments result plus a nextPage
 * value for fetching more. parseResponse reads the menu sections: the thumbnail header section
 * supplies the title, thumbnail and video id, and the item section supplies the comment threads.
 * parseContinuation reads the appended continuation items instead. Both call parseCommentList,
 * which builds CommentItems, attaches one teaser reply per thread and writes the next-page url,
 * token and tracking params into a JsonObject that is serialized as params.nextPage. Each thread's
 * reply continuation is stored on the item and in the YoutubeParamsMap singleton, keyed by comment
 * id.
 */
package com.ixvonex.extractor.dex.notification.comments

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.JsonUtils.toJsonString
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationComments
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class NotificationCommentsParser : BaseRequest() {

    /**
     * A missing or empty sections value returns -320001 and an empty array returns -320101; both
     * errors carry the full body as info.
     */
    public override suspend fun parseResponse(params: JsonObject, response: String): JsonObject {
        val rootObj = JSONObject(response)
        checkResponse(rootObj)
        val sections = JsonPathUtils.getValue(
            "actions.getMultiPageMenuAction.menu.multiPageMenuRenderer.sections",
            rootObj
        )
        if (TextUtils.isEmpty(sections)) {
            return errorResponse(-320001, "sections is empty", rootObj.toString())
        }
        val sectionArray = JSONArray(sections)
        if (sectionArray.length() <= 0) {
            return errorResponse(-320101, "sectionArray is empty", rootObj.toString())
        }
        val comments = NotificationComments()
        val reply = JsonObject()
        val len = sectionArray.length()
        // Each item section replaces commentList, so with several sections only the last non-empty
        // one's comments remain. Header fields are likewise overwritten by any later header
        // section.
        for (i in 0 until len) {
            val sectionObj = sectionArray.optJSONObject(i)!!
            if (sectionObj.has("commentVideoThumbnailHeaderRenderer")) {
                val headerObj = JsonPathUtils.getValue(
                    "commentVideoThumbnailHeaderRenderer.title.runs",
                    sectionObj
                )
                // parseRunsText turns the title runs into the header text.
                val headerText = VideoItemParser.parseRunsText(headerObj)
                val headerThumbnail = JsonPathUtils.getValue(
                    "commentVideoThumbnailHeaderRenderer.thumbnail.thumbnails.url",
                    sectionObj
                )
                val videoId = JsonPathUtils.getValue(
                    "commentVideoThumbnailHeaderRenderer.navigationEndpoint.watchEndpoint.videoId",
                    sectionObj
                )
                comments.headerText = headerText
                comments.headerThumbnail = headerThumbnail
                comments.videoId = videoId
            } else if (sectionObj.has("itemSectionRenderer")) {
                val contentObj = JsonPathUtils.getValue(
                    "itemSectionRenderer.contents",
                    sectionObj
                )
                parseCommentList(comments, contentObj, reply, JsonUtils.getString(params, "videoUrl"))
            }
        }
        val resultJson = JsonObject()
        val json = JsonObject()
        // When no continuation item was found, reply is still empty, and nextPage carries that
        // serialized empty object with no url or continuation field.
        json.addProperty("nextPage", toJsonString(reply))
        resultJson.add("params", json)
        resultJson.add("content", comments.convertToJson())
        return ResponseBuilder.buildSuccess(resultJson)
    }

    public override suspend fun parseContinuation(params: JsonObject, response: String): JsonObject {
        val rootObj = JSONObject(response)
        checkResponse(rootObj)
        // Continuation pages have no header section, so only the comment list and nextPage are
        // filled. A missing continuationItems value leaves commentList unset.
        val reply = JsonObject()
        val contents = JsonPathUtils.getValue(
            "actions.appendContinuationItemsAction.continuationItems",
            rootObj
        )
        val comments = NotificationComments()
        parseCommentList(comments, contents, reply, JsonUtils.getString(params, "videoUrl"))
        val resultJson = JsonObject()
        val json = JsonObject()
        json.addProperty("nextPage", toJsonString(reply))
        resultJson.add("params", json)
        resultJson.add("content", comments.convertToJson())
        return ResponseBuilder.buildSuccess(resultJson)
    }

    /**
     * contents is a JSON array string, json collects the next-page fields, and videoUrl is passed
     * to every parsed comment.
     */
    private fun parseCommentList(comments: NotificationComments, contents: String, json: JsonObject, videoUrl: String) {
        if (TextUtils.isEmpty(contents)) {
            return
        }
        val commentsArr = JSONArray(contents)
        if (commentsArr.length() <= 0) return
        val commentsList: MutableList<CommentItem> = ArrayList()
        val len = commentsArr.length()
        for (i in 0 until len) {
            val commentListObj = commentsArr.optJSONObject(i)
            if (commentListObj.has("continuationItemRenderer")) {
                val clickTrackingParams = JsonPathUtils.getValue(
                    "continuationItemRenderer.continuationEndpoint.clickTrackingParams",
                    commentListObj
                )
                val continuation = JsonPathUtils.getValue(
                    "continuationItemRenderer.continuationEndpoint.continuationCommand.token",
                    commentListObj
                )
                val continuationURL = JsonPathUtils.getValue(
                    "continuationItemRenderer.continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                    commentListObj
                )
                // The next-page fields are written only when both token and tracking params are
                // present; the URL itself may still be empty.
                if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
                    json.addProperty("url", continuationURL)
                    json.addProperty("continuation", continuation)
                    json.addProperty("clickTrackingParams", clickTrackingParams)
                }
            } else {
                val commentRenderer = JsonPathUtils.getValue(
                    "commentThreadRenderer.comment.commentRenderer",
                    commentListObj
                )
                // Threads whose renderer parseCommentItem rejects by returning null are dropped.
                val item = VideoItemParser.parseCommentItem(commentRenderer, videoUrl)
                if (item != null) {
                    val replies = JsonPathUtils.getValue(
                        "commentThreadRenderer.replies.commentRepliesRenderer",
                        commentListObj
                    )
                    if (!TextUtils.isEmpty(replies)) {
                        val repliesObj = JSONObject(replies)
                        // The reply continuation data is saved before the teaser reply is parsed.
                        saveReplyParams(repliesObj, item)
                        val teaserContents = JsonPathUtils.getValue(
                            "teaserContents.commentRenderer",
                            repliesObj
                        )
                        if (!TextUtils.isEmpty(teaserContents)) {
                            val teaserItem = VideoItemParser.parseCommentItem(teaserContents, videoUrl)
                            if (teaserItem == null) {
                                continue
                            }
                            item.replyComments += teaserItem
                            // A count of "1" is reset to "0" because the single reply is already
                            // attached as the teaser. For example, a thread with one reply shows
                            // it inline and reports no further replies, while larger counts are
                            // left as they are.
                            if ("1" == item.replyCount) {
                                item.replyCount = "0"
                            }
                        }
                    }
                    commentsList.add(item)
                }
            }
        }
        comments.commentList = commentsList
    }

    private fun saveReplyParams(repliesObj: JSONObject, item: CommentItem) {
        // In one layout the continuation sits under contents.continuationItemRenderer together
        // with an API URL. When that URL is empty, the nextContinuationData block supplies token
        // and tracking instead, and the URL stays empty.
        var continuationUrl = JsonPathUtils.getValue(
            "contents.continuationItemRenderer.continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",
            repliesObj
        )
        var continuation: String?
        var tracking: String?
        if (continuationUrl.isNullOrEmpty()) {
            continuation = JsonPathUtils.getValue(
                "continuations.nextContinuationData.continuation",
                repliesObj
            )
            tracking = JsonPathUtils.getValue(
                "continuations.nextContinuationData.clickTrackingParams",
                repliesObj
            )
        } else {
            continuation = JsonPathUtils.getValue(
                "contents.continuationItemRenderer.continuationEndpoint.continuationCommand.token",
                repliesObj
            )
            tracking = JsonPathUtils.getValue(
                "contents.continuationItemRenderer.continuationEndpoint.clickTrackingParams",
                repliesObj
            )
        }
        // Keys are a prefix plus the comment id, so a later thread with the same id overwrites the
        // earlier entries.
        val paramsMap = YoutubeParamsMap.getInstance()
        paramsMap[YoutubeParamsMap.REPLY_URL + item.id] = continuationUrl
        paramsMap[YoutubeParamsMap.REPLY_CONTINUATION + item.id] = continuation
        paramsMap[YoutubeParamsMap.REPLY_CLICK_TRACKING_PARAMS + item.id] = tracking
        // The same three values are copied onto the item's replyCommentsParam, with the token
        // stored under "endpoint".
        val param = item.replyCommentsParam
        param.addProperty("url", continuationUrl)
        param.addProperty("endpoint", continuation)
        param.addProperty("clickTrackingParams", tracking)
    }

    /**
     * Errors pass the code, message and info to ResponseBuilder.buildError.
     */
    override suspend fun errorResponse(errorCode: Int, message: String, info: String): JsonObject {
        return ResponseBuilder.buildError(errorCode, message, info)
    }

}

/*
 * Turns comment page response bodies into built responses. parseResponse reads a first page: the
 * header slot gives the comment count, the add-comment endpoint, the channel flag and the sort
 * options, and the body slot gives the comments. parseContinuation reads later pages from
 * appendContinuationItemsAction. Both pass through parseCommentItems, which fills a caller-owned
 * nextPage JsonObject and stores page and reply continuation tokens in the shared YoutubeParamsMap
 * singleton, keyed by request url or comment id. Channel state is cached in PreferenceStore under
 * "channel_info_ua_key", so one call's result can decide a later one.
 */
package com.ixvonex.extractor.dex.comments.parsers.page.list

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * 评论列表返回值解析器
 */
class CommentListParser : BaseRequest() {


    /**
     * The locals start out empty, so a response with no header slot returns an empty count and
     * empty add-comment fields, and hasChannel is false.
     */
    override suspend fun parseResponse(requestJson: JsonObject, body: String): JsonObject? {
        val jsonArray: JSONArray
        var hasChannel = false
        var commentCount = ""
        var addCommentUrl = ""
        var addCommentParams = ""
        var addCommentClickTrackingParams = ""
        // A body that is not a JSON object makes this constructor throw JSONException before any
        // parsing happens.
        val root = JSONObject(body)
        checkResponse(root)
        // The path result is JSON text, and it is parsed back into a JSONArray further down.
        val onResponseReceivedEndpoints = JsonPathUtils.getString("onResponseReceivedEndpoints", root)
        // An absent or empty endpoint list yields error -250001, with the whole body as content.
        if (onResponseReceivedEndpoints.isNullOrEmpty()) {
            return this.errorResponse(
                -250001,
                "contents is empty",
                root.toString()
            )
        } else {
            val commentsBean = Comments()
            jsonArray = JSONArray(onResponseReceivedEndpoints)
            // parseCommentItems passes this to saveContinuation, which fills it only when it finds
            // both a continuation token and click tracking params; otherwise it stays empty.
            val nextPage = JsonObject()
            for (i in 0 until jsonArray.length()) {
                val children = jsonArray.getJSONObject(i)
                val json =
                    children.optJSONObject("reloadContinuationItemsCommand")
                // Entries without reloadContinuationItemsCommand are skipped, and so are slots
                // other than the two handled here. If two BODY slots appear, the second
                // commentList replaces the first.
                if (json != null) {
                    val slot = json.optString("slot")
                    when (slot) {
                        "RELOAD_CONTINUATION_SLOT_HEADER" -> {
                            // The count text comes from the header's commentsCount runs and goes
                            // through VideoItemParser.parseCount.
                            commentCount =
                                VideoItemParser.parseCount(
                                    JsonPathUtils.getString(
                                        "continuationItems.commentsHeaderRenderer.commentsCount.runs",
                                        json
                                    )
                                )
                            //解析addComment Param
                            val addCommentEndpoint =
                                JsonPathUtils.getString(
                                    "continuationItems.commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.submitButton.buttonRenderer.serviceEndpoint",
                                    json
                                )
                            // When the header has no submit endpoint, url and params stay empty,
                            // and the report check after the loop can fire.
                            if (addCommentEndpoint.isNotEmpty()) {
                                val addCommentEndpointObj = JSONObject(addCommentEndpoint)
                                addCommentUrl =
                                    JsonPathUtils.getString(
                                        "commandMetadata.webCommandMetadata.apiUrl",
                                        addCommentEndpointObj
                                    )
                                addCommentParams =
                                    JsonPathUtils.getString(
                                        "createCommentEndpoint.createCommentParams",
                                        addCommentEndpointObj
                                    )
                                // optString gives "" when clickTrackingParams is absent.
                                addCommentClickTrackingParams = addCommentEndpointObj.optString("clickTrackingParams")
                            }
                            // The params are logged only here, while the header slot is being
                            // handled.
                            TimberLogger.setTag("PCommentListCompatParser").info("parse addComments params: $addCommentParams")

                            //解析channel信息
                            hasChannel =
                                this.parseChannelInfo(
                                    json
                                )
                            //解析排序方式
                            try {
                                // A malformed sort menu, such as a subMenuItem that is not an
                                // object, throws into this catch. sortTypeList is then left
                                // unassigned and the page is still returned.
                                commentsBean.sortTypeList = this.parseSortTypes(
                                    json
                                )
                            } catch (e: Throwable) {
                            }
                        }
                        "RELOAD_CONTINUATION_SLOT_BODY" -> {
                            //解析评论列表
                            commentsBean.commentList = this.parseCommentItems(
                                json, requestJson, nextPage, reportFlag()
                            )
                        }
                    }
                }
            }
            // Missing add-comment data is reported only for report flag "1" with reporting
            // enabled; the page is still returned.
            if ((addCommentParams.isEmpty() || addCommentUrl.isEmpty()) && "1" == reportFlag() && RequestParams.isReportEnabled(
                    requestJson
                )
            ) {
                // The warning text names replyParams, but it is logged for empty add-comment url
                // or params.
                TimberLogger.setTag("PCommentListCompatParser").warn("replyParams is empty")
                ErrorReporter().report(
                    RequestParams.getServiceName(requestJson),
                    root.toString(),
                    "parse error: addComment params is empty"
                )
            }
            // Response shape: params.nextPage is "" or a JSON string, params.addComment is a JSON
            // string with url, clickTrackingParams and endpoint, and content is the serialized
            // Comments bean.
            return ResponseBuilder.buildResponse(
                JsonObject().also {
                    it.add("params", JsonObject().also {
                        it.addProperty(
                            "nextPage",
                            if (nextPage.size() == 0) "" else JsonUtils.toJsonString(nextPage)
                        )
                        //用于添加评论
                        val addCommentParamsJson = JsonObject()
                        addCommentParamsJson.addProperty(
                            "url",
                            addCommentUrl
                        )
                        addCommentParamsJson.addProperty(
                            "clickTrackingParams",
                            addCommentClickTrackingParams
                        )
                        addCommentParamsJson.addProperty(
                            "endpoint",
                            addCommentParams
                        )
                        // addComment is stored as a string, not as a nested object, so readers
                        // must parse it again.
                        it.addProperty(
                            "addComment", addCommentParamsJson.toString()
                        )
                    })
                    // The count is blanked when no comments were parsed. For example, a header
                    // saying 12 with an empty or missing body slot gives commentCount "".
                    commentsBean.commentCount = if (commentsBean.commentList.isEmpty()) "" else commentCount
                    commentsBean.hasChannel = hasChannel
                    // The page's own continuation, the one nextPage carries.
                    commentsBean.hasMoreComments = nextPage.size() != 0
                    it.add("content", commentsBean.convertToJson())
                })
        }



    }

    /**
     * Reads a follow-up page. It sets only commentList and hasMoreComments, with no count, sort
     * types, channel flag or addComment.
     */
    override suspend fun parseContinuation(requestJson: JsonObject, body: String): JsonObject? {
        val continuationObj = JSONObject(body)
        checkResponse(continuationObj)
        val onResponseReceivedEndpoints = JsonPathUtils.getString(
            "onResponseReceivedEndpoints.appendContinuationItemsAction",
            continuationObj
        )
        val children: JSONObject
        //all comments done
        if (onResponseReceivedEndpoints.isNullOrEmpty()) {
            return errorResponse(
                -250001,
                "no more contents",
                continuationObj.toString()
            )
        }
        // The action text is parsed as a single object whose continuationItems are read by
        // parseCommentItems.
        children = JSONObject(onResponseReceivedEndpoints)
        // This starts empty for each call, so nextPage reflects only this page's continuation
        // item.
        val continuationArrObj = JsonObject()
        val list =
            parseCommentItems(children, requestJson, continuationArrObj, reportFlag())
        return ResponseBuilder.buildResponse(
            JsonObject().also {
                it.add("params", JsonObject().also { js ->
                    js.addProperty("nextPage", if (continuationArrObj.size() == 0) "" else JsonUtils.toJsonString(continuationArrObj))

                })
                it.add("content", Comments().also {
                    it.commentList = list
                    // As in parseResponse: this page's own continuation.
                    it.hasMoreComments = continuationArrObj.size() != 0
                }.convertToJson())
            })
    }

    /***
     * 解析评论排序方式列表
     * @param json comments数据源对应的jsonObject
     * @return List<Comments.SortType>
     */
    private fun parseSortTypes(json: JSONObject): MutableList<Comments.SortType> {
        // Builds one SortType per subMenuItem, in array order. An empty or missing menu returns an
        // empty list.
        val sortTypes: MutableList<Comments.SortType> = ArrayList()
        val sortFilterSubMenuRendererItems =
            JsonPathUtils.getString(
                "continuationItems.commentsHeaderRenderer.sortMenu.sortFilterSubMenuRenderer.subMenuItems",
                json
            )
        if (!sortFilterSubMenuRendererItems.isNullOrEmpty()) {
            val jsonArray = JSONArray(sortFilterSubMenuRendererItems)
            var i = 0
            val len = jsonArray.length()
            while (i < len) {
                // getJSONObject throws when an item is not an object. parseResponse catches that
                // around this call.
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                // optString gives "" when the title is absent.
                val title = jsonObject.optString("title")
                val url =
                    JsonPathUtils.getString(
                        "serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                        jsonObject
                    )
                val continuation =
                    JsonPathUtils.getString(
                        "serviceEndpoint.continuationCommand.token",
                        jsonObject
                    )
                val clickTrackingParam =
                    JsonPathUtils.getString(
                        "serviceEndpoint.continuationCommand.command.clickTrackingParams",
                        jsonObject
                    )
                val sort = Comments.SortType()
                sort.title = title
                sort.url = url
                sort.continuation = continuation
                sort.clickTrackingParams = clickTrackingParam
                sortTypes.add(sort)
                i++
            }
        }
        return sortTypes
    }

    /***
     * 解析用户channel
     * @param json comments数据源对应的jsonObject
     * @return boolean hasChannel
     */
    private fun parseChannelInfo(json: JSONObject): Boolean {
        // A missing zeroStep means the user has a channel, so the result is true. When zeroStep is
        // present, the cached ChannelInfo decides the result.
        val channelStr =
            JsonPathUtils.getString(
                "continuationItems.commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.zeroStep",
                json
            )
        val channelInfo: com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
        // Example: a page without zeroStep saves {hasChannel:true}. A later page with zeroStep
        // then reads that cache back and also returns true.
        if (TextUtils.isEmpty(channelStr)) {
            channelInfo =
                com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo().also {
                    it.hasChannel = true
                }
        } else {
            //通过缓存取出channel信息
            val channelJsonStr =
                PreferenceStore.getString("channel_info_ua_key")
            if (TextUtils.isEmpty(channelJsonStr)) {
                com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo()
            }
            // A missing or unparsable cache entry falls back to a ChannelInfo with hasChannel
            // false.
            channelInfo = JsonObjectSerializer.fromJson(
                channelJsonStr,
                com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo::class.java
            )?: com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo().also { it.hasChannel = false }
        }
       //保存一份channelInfo
        PreferenceStore.put(
            "channel_info_ua_key",
            JsonObjectSerializer.toJson(channelInfo)
        )
        return channelInfo.hasChannel
    }


    /***
     * 解析评论列表
     * @param json comments数据源对应的jsonObject
     * @param requestJson request json
     * @param continuationArrObj 保存下一页评论param的JsonObject
     * @return List<CommentItem>
     */
    private fun parseCommentItems(
        json: JSONObject,
        requestJson: JsonObject,
        continuationArrObj: JsonObject,
        reportFlag: String?
    ): MutableList<CommentItem> {
        // Each continuationItems entry is either a continuationItemRenderer, which carries the
        // token for the next page, or a comment thread. Comments keep their order in the array.
        val continuationItemsObj =
            JsonPathUtils.getString("continuationItems", json)
        val data: MutableList<CommentItem> = ArrayList()
        if (!continuationItemsObj.isNullOrEmpty()) {
            val arr = JSONArray(continuationItemsObj)
            var i = 0
            while (i < arr.length()) {
                val obj: JSONObject = arr.getJSONObject(i)
                var itemObj =
                    JsonPathUtils.getString("continuationItemRenderer", obj)
                // An entry with a non-empty continuationItemRenderer is treated only as a
                // continuation and is never parsed as a comment.
                if (itemObj.isNotEmpty()) {
                    //保存请求下一页评论的param
                    this.saveContinuation(
                        JSONObject(
                            itemObj
                        ), JsonUtils.getString(requestJson, "url"), continuationArrObj
                    )
                } else {
                    //封装评论数据
                    itemObj =
                        JsonPathUtils.getString(
                            "commentThreadRenderer.comment.commentRenderer",
                            obj
                        )
                    // Entries that parseCommentItem returns as null are dropped without a report.
                    val commentItem =
                        VideoItemParser.parseCommentItem(itemObj, JsonUtils.getString(requestJson, "url"))
                    if (commentItem != null) {
                        // A report is sent when any of the four like or dislike action strings is
                        // empty, reporting is enabled and the flag is "1". The comment is still
                        // kept. Each such comment sends its own report, carrying the whole page
                        // JSON.
                        if ((commentItem.likeAction.defaultAction.isEmpty() ||
                            commentItem.likeAction.toggledAction.isEmpty() ||
                            commentItem.dislikeAction.toggledAction.isEmpty() ||
                            commentItem.dislikeAction.defaultAction.isEmpty()) &&
                            RequestParams.isReportEnabled(requestJson) && "1" == reportFlag
                        ) {
                            //赞or踩参数为空,上报
                            TimberLogger.setTag("PCommentListCompatParser")
                                .warn("this comment:${commentItem.id} no like or dislike params")
                            ErrorReporter()
                                .report(
                                    RequestParams.getServiceName(requestJson),
                                    json.toString(),
                                    "parse error: CommentList no like or dislike params"
                                )
                        }
                        //保存本条评论的回复评论param
                        itemObj =
                            JsonPathUtils.getString(
                                "commentThreadRenderer.replies.commentRepliesRenderer.contents.continuationItemRenderer",
                                obj
                            )
                        // Reply paging is recorded only for threads that have a
                        // continuationItemRenderer under their replies.
                        if (!TextUtils.isEmpty(
                                itemObj
                            )
                        ) {
                            this.saveReplyContinuation(JSONObject(itemObj), commentItem)
                        }
                        data.add(commentItem)
                    }
                }
                ++i
            }
        }
        return data
    }


    /***
     * 保存请求下一页评论的param
     * @param obj continuationItemRenderer节点对应的jsonObject
     * @param requestStr request url
     * @param continuationArrObj 保存下一页评论param的JsonObject
     */
    private fun saveContinuation(obj: JSONObject, requestStr: String, continuationArrObj: JsonObject) {
        // Keys are the prefix plus the request url, so each new page for the same url overwrites
        // the previous token and tracking params.
        val commentUrl =
            JsonPathUtils.getString(
                "continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                obj
            )
        val continuation =
            JsonPathUtils.getString(
                "continuationEndpoint.continuationCommand.token",
                obj
            )
        val clickTrackingParams =
            JsonPathUtils.getString("continuationEndpoint.clickTrackingParams", obj)
        // Both keys are overwritten even with empty strings.
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + requestStr] = continuation
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CLICK_TRACKING_PREFIX + requestStr] = clickTrackingParams
        // Only a token with its tracking params fills nextPage; otherwise nextPage is "".
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            // Only the token and the tracking params are checked, so url can be stored as an empty
            // string.
            continuationArrObj.addProperty("url", commentUrl)
            continuationArrObj.addProperty("continuation", continuation)
            continuationArrObj.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /***
     * 保存回复评论列表的param
     * @param obj commentRepliesRenderer下continuationItemRenderer节点对应的jsonObject
     * @param commentItem CommentItem
     */

    private fun saveReplyContinuation(obj: JSONObject, commentItem: CommentItem) {
        // Stores reply paging data under keys made from the comment id, overwriting any earlier
        // entries for the same id.
        val requestUrl =
            JsonPathUtils.getString(
                "continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                obj
            )
        val continuation =
            JsonPathUtils.getString(
                "continuationEndpoint.continuationCommand.token",
                obj
            )
        val clickTrackingParams =
            JsonPathUtils.getString("continuationEndpoint.clickTrackingParams", obj)
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.REPLY_URL + commentItem.id] = requestUrl
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.REPLY_CONTINUATION + commentItem.id] = continuation
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.REPLY_CLICK_TRACKING_PARAMS + commentItem.id] = clickTrackingParams
        // The three values are added to the JsonObject returned by commentItem.replyCommentsParam,
        // so the comment carries its own reply request.
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            val replyCommentsParam = commentItem.replyCommentsParam
            replyCommentsParam.addProperty("url", requestUrl)
            replyCommentsParam.addProperty("endpoint", continuation)
            replyCommentsParam.addProperty("clickTrackingParams", clickTrackingParams)
        } else {
            // This report skips the reportFlag and isReportEnabled checks used elsewhere. It uses
            // the fixed service name "video.commentList" and sends the token, which may be empty,
            // as its content.
            ErrorReporter().report(
                "video.commentList",
                continuation,
                "parse error: comment reply params is empty"
            )
        }
    }


    /**
     * Both error paths in this class go through here to ResponseBuilder.buildError with the code,
     * message and raw content.
     */
    override suspend fun errorResponse(code: Int, msg: String, content: String): JsonObject? {
        return ResponseBuilder.buildError(code, msg, content)
    }



}

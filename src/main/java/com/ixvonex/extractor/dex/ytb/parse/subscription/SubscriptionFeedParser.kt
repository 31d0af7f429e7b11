/*
 * Parses a subscriptions browse page, or a continuation of it, into a SubscriptionList of videos
 * and channels plus the parameters for the next page. Both entry points parse the JSON, run
 * checkResponse, take a contents array from a path specific to that entry point, and pass it to
 * buildResult with their own error code: -190000 for the first page and -190100 for continuations.
 * buildResult walks every section. Each section goes to addContinuationParams, which also writes
 * into the process-wide YoutubeParamsMap under the service name, and each itemSectionRenderer
 * section goes to collectItems. When no videos were parsed, this is logged and reported if the
 * report flags allow it.
 */
package com.ixvonex.extractor.dex.ytb.parse.subscription

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.subscription.SubscriptionList
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class SubscriptionFeedParser : BaseRequest() {
    override suspend fun parseResponse(params: JsonObject, content: String): JsonObject? {
        val json = JSONObject(content)
        checkResponse(json)
        val contents =
            JsonPathUtils.getValue("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", json)
        return buildResult(json, contents, params, -190000)

    }

    override suspend fun parseContinuation(params: JsonObject, content: String): JsonObject? {
        val json = JSONObject(content)
        checkResponse(json)
        val contents =
            JsonPathUtils.getValue("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", json)
        return buildResult(json, contents, params, -190100)
    }

    /**
     * Fails with the caller's errorCode when contents are missing, form an empty array, or contain
     * no itemSectionRenderer section. A page that has such sections but yields zero items still
     * returns success with empty lists.
     */
    private suspend fun buildResult(json: JSONObject, contents: String, params: JsonObject, errorCode: Int): JsonObject? {
        if (TextUtils.isEmpty(contents)) {
            return errorResponse(errorCode, "contents is empty", json.toString())
        }
        val contentArray = JSONArray(contents)
        if (contentArray.length() <= 0) {
            return errorResponse(errorCode, "contentArray is empty", json.toString())
        }
        var isSubscriptionList = false
        val videoList: MutableList<VideoItem> = ArrayList()
        val channelList: MutableList<ChannelItem> = ArrayList()
        val nextPagesParams = JsonObject()
        for (i in 0 until contentArray.length()) {
            val jsonObject = contentArray.optJSONObject(i)
            // Every section is checked for continuation data, not only item sections, so a
            // separate continuationItemRenderer entry in the same array can supply the next-page
            // token.
            addContinuationParams(jsonObject, RequestParams.getServiceName(params), nextPagesParams)
            if (jsonObject.has("itemSectionRenderer")) {
                isSubscriptionList = true
                collectItems(jsonObject, videoList, channelList, RequestParams.getServiceName(params))
            }
        }
        if (!isSubscriptionList)
            return errorResponse(errorCode, "SubscriptionList is null", json.toString())

        // All three conditions must hold: no videos were parsed, reportFlag() returns "1", and
        // reporting is enabled in params. Parsed channels do not prevent the report.
        if (videoList.isEmpty() && "1" == reportFlag() && RequestParams.isReportEnabled(params)) {
            TimberLogger.setTag(
                RequestParams.getServiceName(
                    params
                )
            ).info("parse error: subscription videoList is empty")
            ErrorReporter().report(RequestParams.getServiceName(params), json.toString(), "parse error: subscription videoList is empty")
        }

        return ResponseBuilder.success(JsonObject().apply {
            add("content", SubscriptionList().apply {
                this.channelList = channelList
                this.videoList = videoList
            }.convertToJson())
            // nextPage is stored as a serialized JSON string rather than a nested object, built
            // from nextPagesParams, which stays empty when no section carried both a token and
            // tracking params.
            add("params", JsonObject().apply {
                addProperty("nextPage", JsonUtils.toJsonString(nextPagesParams))
            })
        })
    }

    /**
     * Reads the grid items under the section's shelf. An item with channelRenderer or
     * gridChannelRenderer becomes a channel, using page (the service name) for parseChannel. Any
     * other item is tried as a video and has its menu parsed. Items for which the parsers return
     * null are dropped, and a missing or empty grid adds nothing.
     */
    private fun collectItems(
        contentObject: JSONObject,
        videoList: MutableList<VideoItem>,
        channelList: MutableList<ChannelItem>,
        page: String
    ) {
        val contents =
            JsonPathUtils.getValue("itemSectionRenderer.contents.shelfRenderer.content.gridRenderer.items", contentObject)
        if (!TextUtils.isEmpty(contents)) {
            val itemArray = JSONArray(contents)
            if (itemArray.length() <= 0) {
                return
            }
            for (i in 0 until itemArray.length()) {
                val itemObject = itemArray.getJSONObject(i)
                if (itemObject.has("channelRenderer") || itemObject.has("gridChannelRenderer")) {
                    //  #频道
                    val channelItem = VideoItemParser.parseChannel(itemObject, page)
                    if (channelItem != null)
                        channelList.add(channelItem)
                } else {
                    //  #视频
                    val videoItem = VideoItemParser.parseVideoItem(itemObject)
                    if (videoItem != null) {
                        VideoItemParser.parseMenu(
                            videoItem,
                            JsonPathUtils.getValue(
                                "videoRenderer.menu.menuRenderer.items",
                                itemObject
                            )
                        )
                        videoList.add(videoItem)
                    }
                }
            }
        }
    }

    // Stores the continuation data for the page and adds it to the next page params when both values exist
    private fun addContinuationParams(continuationObject: JSONObject?, page: String?, nextPageParams: JsonObject) {
        val continuationToken = JsonPathUtils.getValue(
            "continuationItemRenderer.continuationEndpoint.continuationCommand.token",
            continuationObject
        )
        val clickTrackingParams = JsonPathUtils.getValue(
            "continuationItemRenderer.continuationEndpoint.clickTrackingParams",
            continuationObject
        )

        // put is called for every section, including sections without continuation data where both
        // values are empty, so what the map keeps for this service name depends on how it treats
        // those later values.
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.CONTINUATION_PREFIX + page, continuationToken)

        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.CLICK_TRACKING_PREFIX + page, clickTrackingParams)
        // The pair is added only when both values are non-empty. If several sections qualify, the
        // later one wins, because addProperty replaces an existing key.
        if (continuationToken.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            nextPageParams.addProperty("continuation", continuationToken)
            nextPageParams.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    override suspend fun errorResponse(errorCode: Int, msg: String, raw: String): JsonObject? {
        return ResponseBuilder.error(errorCode, msg, raw)
    }
}

/*
 * Turns a raw channel browse response into a result JSON that holds a page of video items, the
 * filter and sort menus and the token for the next page. parseResponse handles the first page by
 * finding the videos tab. parseContinuation handles later pages from the appended continuation
 * items. Both hand their item array to parseVideoItems, which splits entries into videos and a
 * continuation marker and fills the given ChannelVideoInfo and next-page object in place. Both
 * wrap the output as "params" (with a "nextPage" string) plus "content" through ResponseBuilder,
 * and return errorResponse with the full response text when the expected array is missing or
 * empty.
 */
package com.ixvonex.extractor.dex.browse.continuation.alt

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelSortInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_video.ChannelVideoInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ChannelVideoResponseParser : BaseRequest() {

    override suspend fun parseResponse(requestParam: JsonObject, content: String): JsonObject? {
        // JSONObject throws on malformed content and nothing here catches it, so the exception
        // reaches the caller; checkResponse runs before any path lookup.
        val responseJson = JSONObject(content)
        checkResponse(responseJson)
        // The tabs array comes back as a string and is parsed again below; an empty string is
        // treated the same as a missing path.
        val tabsJson =
            JsonPathUtils.getString("contents.twoColumnBrowseResultsRenderer.tabs", responseJson)
        if (TextUtils.isEmpty(tabsJson)) {
            return errorResponse(
                -580001,
                "content is empty!",
                responseJson.toString()
            );
        }

        val tabsJsonArray = JSONArray(tabsJson)
        if (tabsJsonArray.length() == 0) {
            return errorResponse(
                -580001,
                "content is empty!",
                responseJson.toString()
            );
        }
        // the videos tab is the one whose url ends with "/videos"
        for (i in 0 until tabsJsonArray.length()) {
            val childAt = tabsJsonArray.getJSONObject(i)
            val webUrl = JsonPathUtils.getString(
                "tabRenderer.endpoint.commandMetadata.webCommandMetadata.url",
                childAt
            )
            // Only the first tab whose URL ends with "/videos" is used, because the method returns
            // inside this branch; if no tab matches, the loop ends at the final error below.
            if (webUrl.endsWith("/videos")) {
                val contentTypeMenus = JsonPathUtils.getString(
                    "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.contentTypeSubMenuItems"
                    , childAt
                )
                val filterList = VideoItemParser.parseTabs(contentTypeMenus)

                //解析排序参数
                val sortSettings = JsonPathUtils.getString(
                    "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.sortSetting.sortFilterSubMenuRenderer"
                    , childAt
                )
                val channelSortInfo = ChannelSortInfo()
                // With no sort menu, or when parseTabs yields an empty list, channelSortInfo stays
                // default; title and item are only ever set together.
                if (sortSettings.isNotEmpty()) {
                    val json = JSONObject(sortSettings)
                    val subMenuItems = json.optString("subMenuItems")
                    val sortList =
                        VideoItemParser.parseTabs(subMenuItems)
                    if (sortList.isNotEmpty()) {
                        val title = json.optString("title")
                        channelSortInfo.title = title
                        channelSortInfo.item = sortList
                    }
                }

                val itemsJson = JsonPathUtils.getString(
                    "tabRenderer.content.sectionListRenderer.contents." +
                            "itemSectionRenderer.contents.gridRenderer.items",
                    childAt
                )


                // A videos tab without grid items returns code 200, unlike the -580001 used when
                // the tabs themselves are missing.
                if (TextUtils.isEmpty(itemsJson)) {
                    return errorResponse(
                        200,
                        "content is empty!",
                        responseJson.toString()
                    );
                }

                val itemsJsonArray = JSONArray(itemsJson)

                if (itemsJsonArray.length() == 0) {
                    return errorResponse(
                        200,
                        "content is empty!",
                        responseJson.toString()
                    );
                }
                val channelVideoInfo = ChannelVideoInfo()
                val nextParam = JsonObject()
                // parseVideoItems fills channelVideoInfo and nextParam in place, so its return
                // value is not needed here.
                parseVideoItems(itemsJsonArray, channelVideoInfo, nextParam)
                val resultJson = JsonObject()
                val outerParamsJson = JsonObject()
                // nextPage is stored as a serialized JSON string, not a nested object, so whoever
                // reads it must parse it again.
                outerParamsJson.addProperty("nextPage", JsonUtils.toJsonString(nextParam))
                resultJson.add("params", outerParamsJson)
                // Sort and filter are attached after parsing, because parseVideoItems only sets
                // hasMoreVideos and itemList.
                channelVideoInfo.sort = channelSortInfo
                channelVideoInfo.filter = filterList
                resultJson.add("content", channelVideoInfo.convertToJson())
                return ResponseBuilder.buildResponse(resultJson)
            }
        }

        return errorResponse(
            -580001,
            "content is empty!",
            responseJson.toString()
        );
    }

    override suspend fun parseContinuation(
        requestParam: JsonObject,
        content: String
    ): JsonObject? {
        val responseJson = JSONObject(content)
        checkResponse(responseJson)
        val itemsJson = JsonPathUtils.getString(
            "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
            responseJson
        )
        if (TextUtils.isEmpty(itemsJson)) {
            return errorResponse(
                -580101,
                "content is empty!",
                responseJson.toString()
            );
        }
        val continuationArrays = JSONArray(itemsJson)
        if (continuationArrays.length() == 0) {
            return errorResponse(
                -580101,
                "content is empty!",
                responseJson.toString()
            );
        }
        val nextParams = JsonObject()
        // Continuation pages use a fresh ChannelVideoInfo, so their content carries no sort or
        // filter data.
        val videoInfo =
            parseVideoItems(continuationArrays, ChannelVideoInfo(), nextParams)
        val resultJson = JsonObject()
        val outerParamsJson = JsonObject()
        outerParamsJson.addProperty("nextPage", JsonUtils.toJsonString(nextParams))
        resultJson.add("params", outerParamsJson)
        resultJson.add("content", videoInfo.convertToJson())
        return ResponseBuilder.buildResponse(resultJson)
    }


    private fun parseVideoItems(
        videoArrays: JSONArray,
        channelVideoInfo: ChannelVideoInfo,
        nextParams: JsonObject
    ): ChannelVideoInfo {
        val videoList = mutableListOf<VideoItem>()
        var hasMore = false
        // Example: [video, video, continuationItemRenderer with token "t" and clickTrackingParams
        // "c"] gives itemList of 2, nextParams {continuation "t", clickTrackingParams "c"} and
        // hasMoreVideos true.
        for (k in 0 until videoArrays.length()) {
            val childAt = videoArrays.getJSONObject(k)
            val videoItem = VideoItemParser.parseVideoItem(childAt)
            // Any entry that parseVideoItem rejects is treated as a possible continuation marker.
            if (videoItem != null) {
                videoList.add(videoItem)
            } else {
                val continuationToken = JsonPathUtils.getString(
                    "continuationItemRenderer.continuationEndpoint.continuationCommand.token",
                    childAt
                )
                val clickTrackingParams = JsonPathUtils.getString(
                    "continuationItemRenderer.continuationEndpoint.clickTrackingParams",
                    childAt
                )
                // Both values must be non-empty to be stored; a token without tracking params
                // leaves nextParams empty while hasMore still becomes true.
                if (continuationToken.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
                    nextParams.addProperty(
                        "continuation", continuationToken
                    )
                    nextParams.addProperty(
                        "clickTrackingParams", clickTrackingParams
                    )
                }
                // hasMore is reassigned by every non-video entry, so only the last one decides; an
                // array of only videos leaves it false.
                hasMore = !TextUtils.isEmpty(continuationToken)
            }
        }
        channelVideoInfo.hasMoreVideos = hasMore
        channelVideoInfo.itemList = videoList;
        return channelVideoInfo
    }

    /**
     * The code, message and raw content pass straight to ResponseBuilder.error.
     */
    override suspend fun errorResponse(
        errorCode: Int,
        errorMessage: String,
        content: String
    ): JsonObject? {
        return ResponseBuilder.error(errorCode, errorMessage, content)
    }
}

/*
 * Parses channel-list browse responses and their continuation pages into a response from
 * ResponseBuilder that holds channel items and a nextPage value. parseResponse reads the first
 * page from the tab's section list and parseContinuation reads appended continuation items.
 * Outside their error paths, both pass the items to parseChannelItems, which collects channels
 * from expanded shelves and picks up continuation items. Continuation token and click-tracking
 * params go into the shared YoutubeParamsMap under keys built from the service name, where later
 * pages overwrite them. They also go into the nextPage JSON, but only when both are non-empty.
 * Missing sections yield error responses with code -200000.
 */
package com.ixvonex.extractor.dex.service.youtube.browse.channel.list

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ChannelListContinuationRequest : BaseRequest() {

    override suspend fun parseResponse(
        param: JsonObject,
        response: String
    ): JsonObject? {
        val orig = JSONObject(response)
        checkResponse(orig)
        // Collects the continuation and click-tracking params that become nextPage; both save
        // helpers write into this object.
        val giveUpData = JsonObject()

        val browseTab = JsonPathUtils.getValue(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.selected", orig
        )

        val data =
            JsonPathUtils.getValue(
                "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer",
                orig
            )

        // There are three cases: no section list and no selected tab is an error, a selected tab
        // with no section list is a valid empty page, and otherwise the section list is parsed.
        if (data.isEmpty() && browseTab.isEmpty()) {
            return errorResponse(
                -200000,
                "sectionListRenderer is empty",
                orig.toString()
            )
        }

        //当前Tab已选中,但内容区为空;返回空列表
        if (data.isEmpty() && browseTab.isNotEmpty()) {
            val channelContent = JSONArray()
            // The empty array still goes through parseChannelItems, so the empty-list report can
            // fire and the response carries an empty nextPage object.
            return parseChannelItems(
                channelContent,
                param,
                giveUpData,
                orig,
                reportFlag()
            )
        }

        val listRenderer = JSONObject(data)
        // This runs before the contents check, so the map is updated from nextContinuationData
        // even when contents turn out empty and an error is returned.
        saveNextContinuation(
            listRenderer,
            RequestParams.getServiceName(param),
            giveUpData
        )

        val contents = JsonPathUtils.getValue("contents", listRenderer)
        if (TextUtils.isEmpty(contents)) {
            return errorResponse(
                -200000,
                "contents is empty",
                orig.toString()
            )
        }

        val channelContent = JSONArray(contents)
        return parseChannelItems(
            channelContent,
            param,
            giveUpData,
            orig,
            reportFlag()
        )
    }

    override suspend fun parseContinuation(
        param: JsonObject,
        response: String
    ): JsonObject? {
        val orig = JSONObject(response)
        checkResponse(orig)

        // Continuation pages carry their items under the append action rather than under the tab's
        // section list.
        val contentsNode = JsonPathUtils.getValue(
            "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
            orig
        )
        if (TextUtils.isEmpty(contentsNode)) {
            return errorResponse(
                -200000,
                "contents is empty",
                orig.toString()
            )
        }

        val channelContent = JSONArray(contentsNode)
        // A fresh JsonObject is passed here, so on continuation pages only a
        // continuationItemRenderer among the items can fill nextPage.
        return parseChannelItems(
            channelContent,
            param,
            JsonObject(),
            orig,
            reportFlag()
        )
    }

    override suspend fun errorResponse(
        code: Int,
        message: String,
        response: String
    ): JsonObject? {
        // Error results pass the code, message and raw response text along with an empty
        // JsonArray.
        return ResponseBuilder.buildError(
            code,
            message,
            response,
            JsonArray()
        )
    }

    /**
     * Walks the top-level items in order. An itemSectionRenderer contributes the channels from its
     * expanded shelf, a continuationItemRenderer updates the continuation params, and other item
     * kinds are skipped. For example, a section whose shelf has three entries, one of which parses
     * to null, followed by a continuation item, gives two channels and a nextPage from that item's
     * endpoint. continuationType only decides whether an empty result is reported.
     */
    private suspend fun parseChannelItems(
        channelItems: JSONArray,
        param: JsonObject,
        giveUpData: JsonObject,
        orig: JSONObject,
        continuationType: String
    ): JsonObject? {
        val channels = mutableListOf<ChannelItem>()
        for (i in 0 until channelItems.length()) {
            val item = channelItems.getJSONObject(i)
            if (item.has("itemSectionRenderer")) {
                val shelfItemsJson = JsonPathUtils.getValue(
                    "itemSectionRenderer.contents.shelfRenderer.content.expandedShelfContentsRenderer.items",
                    item
                )
                if (!TextUtils.isEmpty(shelfItemsJson)) {
                    val shelfItems = JSONArray(shelfItemsJson)
                    if (shelfItems.length() > 0) {
                        for (i in 0 until shelfItems.length()) {
                            val channelItem = shelfItems.getJSONObject(i)
                            val extractChannelItem =
                                VideoItemParser.parseChannel(
                                    channelItem,
                                    RequestParams.getServiceName(param)
                                )
                            // Shelf entries that VideoItemParser returns as null are left out of
                            // the list.
                            if (extractChannelItem != null) {
                                channels.add(extractChannelItem)
                            }
                        }
                    }
                }
            } else if (item.has("continuationItemRenderer")) {
                val continuationEndpoint =
                    JsonPathUtils.getValue("continuationItemRenderer.continuationEndpoint",
                        item
                    )
                // A continuation item overwrites any token saved earlier for this response in
                // YoutubeParamsMap. It replaces the giveUpData pair only when both of its values
                // are non-empty.
                if (!TextUtils.isEmpty(continuationEndpoint)) {
                    saveContinuationToken(
                        JSONObject(continuationEndpoint),
                        RequestParams.getServiceName(param),
                        giveUpData
                    )
                }
            }
        }
        // Reporting needs all three conditions: no channels, a continuationType of "1", and
        // reporting enabled in the request params.
        if (channels.isEmpty() && "1" ==
                continuationType
            && RequestParams.isReportEnabled(param)
        ) {
            //Channel List为空时进行上报
            TimberLogger.setTag(RequestParams.getServiceName(param))
                .info("parse error: subscription channelList is empty")
            ErrorReporter().report(
                RequestParams.getServiceName(param),
                orig.toString(),
                "parse error: subscription channelList is empty"
            )
        }

        // Channels are converted back to JSON in parse order under content. The continuation
        // object is stored as a JSON string under params.nextPage, not as a nested object.
        val channelContent = JsonArray()
        channels.forEach {
            channelContent.add(it.convertToJson())
        }
        val data = JsonObject()
        data.add("content", channelContent)

        val params = JsonObject()
        params.addProperty("nextPage", JsonUtils.toJsonString(giveUpData))

        data.add("params", params)

        return ResponseBuilder.buildResponse(data)
    }

    /**
     * Reads the first-page continuation from nextContinuationData. The map entries are overwritten
     * even when the values are empty, which replaces a previous page's token for this service.
     * giveUpData gets the pair only when both values are non-empty.
     */
    private fun saveNextContinuation(
        listRenderer: JSONObject,
        serviceId: String,
        giveUpData: JsonObject
    ) {
        val continuation = JsonPathUtils.getValue(
            "continuations.nextContinuationData.continuation",
            listRenderer
        )
        val clickTrackingParams = JsonPathUtils.getValue(
            "continuations.nextContinuationData.clickTrackingParams",
            listRenderer
        )

        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + serviceId] =
            continuation
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CLICK_TRACKING_PREFIX + serviceId] =
            clickTrackingParams

        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            giveUpData.addProperty("continuation", continuation)
            giveUpData.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Uses the same storage rule as saveNextContinuation. Here the token comes from
     * continuationCommand.token, and the click-tracking params come from the top level of a
     * continuationEndpoint object.
     */
    private fun saveContinuationToken(
        orig: JSONObject,
        serviceId: String,
        giveUpData: JsonObject
    ) {
        val continuation = JsonPathUtils.getValue(
            "continuationCommand.token",
            orig
        )
        val clickTrackingParams = JsonPathUtils.getValue(
            "clickTrackingParams",
            orig
        )

        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + serviceId] =
            continuation
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CLICK_TRACKING_PREFIX + serviceId] =
            clickTrackingParams

        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            giveUpData.addProperty("continuation", continuation)
            giveUpData.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }
}

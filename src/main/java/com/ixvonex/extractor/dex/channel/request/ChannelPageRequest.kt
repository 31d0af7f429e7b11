/*
 * Turns a channel page's HTML, and the continuation responses that follow it, into ChannelInfo
 * JSON. parseResponse extracts the object assigned to ytInitialData and reads the channel header.
 * It then walks tabs, sections, item-section contents and grid or shelf items, turning each video
 * entry into a VideoItem stamped with the channel's id, name, url and avatar. Continuation tokens
 * found on the way are gathered into moreParam, which is returned as params.nextPage and also sets
 * hasMoreVideo. parseContinuation reads the next batch from appendContinuationItemsAction in the
 * same way, so each response supplies the tokens for the following request. Banner, subscriber
 * count and subscribe or unsubscribe endpoints are filled only from the first page.
 */
package com.ixvonex.extractor.dex.channel.request

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.hotfix.util.HotFixStringUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ChannelPageRequest : BaseRequest() {
    /**
     * Reads a token from a continuationItemRenderer entry and records it only when the token and
     * its click params are both non-empty. Gson's addProperty replaces an existing member, so when
     * several entries carry tokens, the last one found wins.
     */
    private fun addContinuationToken(json: JSONObject, moreParam: JsonObject) {
        val continuation = JsonPathUtils.getValue("continuationItemRenderer.continuationEndpoint.continuationCommand.token", json)
        val clickTrackingParams = JsonPathUtils.getValue("continuationItemRenderer.continuationEndpoint.clickTrackingParams", json)
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", continuation)
            moreParam.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Handles the nextContinuationData shape of token under the same both-non-empty rule. It
     * writes the same two keys, so it can overwrite a token stored by addContinuationToken, and
     * the reverse is also possible.
     */
    fun addNextContinuation(json: JSONObject?, moreParam: JsonObject) {
        //下次分页继续数据
        val continuation = JsonPathUtils.getValue("nextContinuationData.continuation", json)
        val clickTrackingParams = JsonPathUtils.getValue("nextContinuationData.clickTrackingParams", json)
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", continuation)
            moreParam.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    override suspend fun parseResponse(requestData: JsonObject, json: String): JsonObject {
        // Returns error code -580000, with the whole page as the body, when no ytInitialData
        // object can be found in the HTML.
        val itemString = HotFixStringUtils.extractJsonObject(json, "var ytInitialData = ") ?: return errorResponse(-580000, "no response", json)
        val jsonObject = JSONObject(itemString.toString())
        checkResponse(jsonObject)
        val itemsString = JsonPathUtils.getValue("contents.twoColumnBrowseResultsRenderer.tabs", jsonObject)
        if (TextUtils.isEmpty(itemsString)) return errorResponse(-580000, "tabs is empty", itemString.toString())
        val itemArray = JSONArray(itemsString)
        var tabUrl = ""
        if (itemArray.length() <= 0) {
            return errorResponse(-580000, "tabArray is empty", itemString.toString())
        }
        val headerString = JsonPathUtils.getValue("header.c4TabbedHeaderRenderer", jsonObject)
        val headerJson = JSONObject(headerString)
        val channelId = headerJson.optString("channelId")
        val channelTitle = headerJson.optString("title")
        // The avatar is parsed once here and reused for every video on the page.
        val channelImage = VideoItemParser.parseThumbnail(JsonPathUtils.getValue("avatar.thumbnails", headerJson))
        val videoList: MutableList<VideoItem> = ArrayList()
        val moreParam = JsonObject()
        for (i in 0 until itemArray.length()) {
            val item = itemArray.getJSONObject(i)
            //tab
            tabUrl = JsonPathUtils.getValue("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", item)
            //tab内的section
            val sectionString = JsonPathUtils.getValue("tabRenderer.content.sectionListRenderer.contents", item)
            if (TextUtils.isEmpty(sectionString)) {
                continue
            }
            val sectionArray = JSONArray(sectionString)
            //section列表
            if (sectionArray.length() <= 0) {
                continue
            }
            for (j in 0 until sectionArray.length()) {
                val sectionJson = sectionArray.getJSONObject(j)
                //video列表
                val contents = JsonPathUtils.getValue("itemSectionRenderer.contents", sectionJson)
                if (TextUtils.isEmpty(contents)) {
                    continue
                }
                val contentsArray = JSONArray(contents)
                if (contentsArray.length() <= 0) {
                    continue
                }
                //video列表
                for (k in 0 until contentsArray.length()) {
                    val video = contentsArray.getJSONObject(k)
                    // Only the first element of the continuations array is read.
                    val nextContinuation = JsonPathUtils.getValue("gridRenderer.continuations", video)
                    if (!TextUtils.isEmpty(nextContinuation)) {
                        addNextContinuation(JSONArray(nextContinuation).getJSONObject(0), moreParam)
                    }
                    // Grid items are tried first. Shelf items in a horizontal list are used only
                    // when no grid items are present.
                    var videoContent = JsonPathUtils.getValue("gridRenderer.items", video)
                    if (TextUtils.isEmpty(videoContent)) {
                        videoContent = JsonPathUtils.getValue("shelfRenderer.content.horizontalListRenderer.items", video)
                    }
                    if (TextUtils.isEmpty(videoContent)) {
                        continue
                    }
                    val videoArray = JSONArray(videoContent)
                    if (videoArray.length() <= 0) {
                        continue
                    }
                    //video列表
                    for (m in 0 until videoArray.length()) {
                        val gridJson = videoArray.getJSONObject(m)
                        //下次分页继续数据
                        if (gridJson.has("continuationItemRenderer")) {
                            addContinuationToken(gridJson, moreParam)
                            continue
                        }
                        val videoItem = VideoItemParser.parseVideoItem(gridJson)
                        // Entries that parseVideoItem cannot turn into a video come back as null
                        // and are dropped.
                        if (videoItem == null) continue
                        val menuItems = JsonPathUtils.getValue("gridVideoRenderer.menu.menuRenderer.items", gridJson)
                        videoItem.channelName = channelTitle
                        // The channel url is built from the header's channel id. parseContinuation
                        // instead takes the url ready-made from the metadata.
                        videoItem.channelUrl = "https://www.youtube.com/channel/" + channelId
                        videoItem.channelId = channelId
                        videoItem.channelImage = channelImage
                        VideoItemParser.parseMenu(videoItem, menuItems)
                        videoList.add(videoItem)
                    }
                }
            }
            // Only the first tab whose section list is present and non-empty is read. Tabs with a
            // missing or empty list are skipped before this break, so tabUrl holds the url of the
            // tab that was read, or of the last tab when none had sections.
            break
        }
        val banner = VideoItemParser.parseThumbnail(JsonPathUtils.getValue("banner.thumbnails", headerJson))
        val subscribeCount = JsonPathUtils.getValue("subscriberCountText.simpleText", headerJson)
        // The subscribed flag falls back to false when the header lacks it or it cannot be read as
        // a boolean.
        val subscriptionState = BooleanParser.toBoolean(JsonPathUtils.getValue("subscribeButton.subscribeButtonRenderer.subscribed", headerJson), false)
        val subscribeUrl = JsonPathUtils.getValue("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl", headerJson)
        val subscribeParams = JsonPathUtils.getValue("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.subscribeEndpoint", headerJson)
        val subscribeClickParams = JsonPathUtils.getValue("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.clickTrackingParams", headerJson)

        //unsubscribe

        val unsubscribeConfirmString = JsonPathUtils.getValue("subscribeButton.subscribeButtonRenderer.onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", headerJson)
        var unsubscribeUrl = ""
        var unsubscribeParams = ""
        var unsubscribeClickParams = ""
        if (!TextUtils.isEmpty(unsubscribeConfirmString)) {
            val unsubscribeConfirmJson = JSONObject(unsubscribeConfirmString)
            unsubscribeUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", unsubscribeConfirmJson)
            unsubscribeParams = JsonPathUtils.getValue("unsubscribeEndpoint", unsubscribeConfirmJson)
            unsubscribeClickParams = JsonPathUtils.getValue("clickTrackingParams", unsubscribeConfirmJson)
        }
        val feedUrl = JsonPathUtils.getValue("metadata.channelMetadataRenderer.rssUrl", jsonObject)
        val desc = JsonPathUtils.getValue("metadata.channelMetadataRenderer.description", jsonObject)
        val channelInfo = ChannelInfo()
        channelInfo.banner = banner
        // moreParam has entries only when a token and its click params were both non-empty.
        channelInfo.hasMoreVideo = moreParam.size() > 0
        channelInfo.videoList = videoList
        channelInfo.subscriberCount = subscribeCount
        channelInfo.videoCount = ""
        channelInfo.isSubscribed = subscriptionState
        channelInfo.subscribeUrl = subscribeUrl
        channelInfo.subscribeParam = subscribeParams
        channelInfo.subscribeClickParams = subscribeClickParams
        channelInfo.unsubscribeUrl = unsubscribeUrl
        channelInfo.unsubscribeParam = unsubscribeParams
        channelInfo.unsubscribeClickParams = unsubscribeClickParams
        channelInfo.id = channelId
        channelInfo.url = "https://www.youtube.com" + tabUrl
        channelInfo.image = channelImage
        channelInfo.title = channelTitle
        channelInfo.desc = desc
        channelInfo.contentType = ""
        channelInfo.feedUrl = feedUrl
        val channelJson = channelInfo.convertToJson()
        // nextPage holds moreParam as a JSON string. It is "{}" when no token was found, and
        // otherwise it has the continuation and clickTrackingParams keys the next request needs.
        channelJson.add("params", JsonObject().apply { addProperty("nextPage", moreParam.toString()) })
        return ResponseBuilder.buildSuccess(channelJson)
    }

    override suspend fun parseContinuation(requestData: JsonObject, json: String): JsonObject {
        val jsonObject = JSONObject(json)
        checkResponse(jsonObject)
        // A continuation response carries its videos here, as one flat list with no tab or section
        // nesting.
        val itemString = JsonPathUtils.getValue("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", jsonObject)
        if (TextUtils.isEmpty(itemString)) {
            // Returns error code -580100 for a missing item list, and the same code for an empty
            // one below.
            return errorResponse(-580100, "items is empty", jsonObject.toString())
        }
        val itemArray = JSONArray(itemString)
        if (itemArray.length() <= 0) {
            return errorResponse(-580100, "itemArray is empty", jsonObject.toString())
        }
        // Channel id, title, url, description and feed url all come from the metadata renderer
        // here, because this response has no page header to read them from.
        val channelMetaDataJson = JsonPathUtils.getValue("metadata.channelMetadataRenderer", jsonObject)
        val channelMetaJsonObject = JSONObject(channelMetaDataJson)
        val feedUrl = channelMetaJsonObject.optString("rssUrl")
        val channelId = channelMetaJsonObject.optString("externalId")
        val title = channelMetaJsonObject.optString("title")
        val channelUrl = channelMetaJsonObject.optString("channelUrl")
        val desc = channelMetaJsonObject.optString("description")
        val channelImage = VideoItemParser.parseThumbnail(JsonPathUtils.getValue("avatar.thumbnails", channelMetaJsonObject))
        val videoList: MutableList<VideoItem> = ArrayList()

        //下次分页
        val moreParam = JsonObject()
        // The same rules apply as on the first page: token entries feed moreParam, unparsable
        // entries are skipped, and each video is stamped with the channel's details.
        for (j in 0 until itemArray.length()) {
            val videoJson = itemArray.getJSONObject(j)
            //下次分页继续数据
            if (videoJson.has("continuationItemRenderer")) {
                addContinuationToken(videoJson, moreParam)
                continue
            }
            val videoItem = VideoItemParser.parseVideoItem(videoJson)
            if (videoItem == null) {
                continue
            }
            val menuItems = JsonPathUtils.getValue("gridVideoRenderer.menu.menuRenderer.items", videoJson)
            videoItem.channelName = title
            videoItem.channelUrl = channelUrl
            videoItem.channelId = channelId
            videoItem.channelImage = channelImage
            VideoItemParser.parseMenu(videoItem, menuItems)
            videoList.add(videoItem)
        }
        val channelInfo = ChannelInfo()
        // A continuation only adds videos, so the banner, subscriber count and subscribe and
        // unsubscribe fields are left blank or false here. Only parseResponse fills them.
        channelInfo.banner = ""
        channelInfo.hasMoreVideo = moreParam.size() > 0
        channelInfo.videoList = videoList
        channelInfo.subscriberCount = ""
        channelInfo.videoCount = ""
        channelInfo.isSubscribed = false
        channelInfo.subscribeUrl = ""
        channelInfo.subscribeParam = ""
        channelInfo.subscribeClickParams = ""
        channelInfo.unsubscribeUrl = ""
        channelInfo.unsubscribeParam = ""
        channelInfo.unsubscribeClickParams = ""
        channelInfo.id = channelId
        channelInfo.url = channelUrl
        channelInfo.image = channelImage
        channelInfo.title = title
        channelInfo.desc = desc
        channelInfo.contentType = ""
        channelInfo.feedUrl = feedUrl
        val channelJson = channelInfo.convertToJson()
        // As on the first page, an empty moreParam gives "{}" here and hasMoreVideo false, which
        // marks the last page.
        channelJson.add("params", JsonObject().apply { addProperty("nextPage", moreParam.toString()) })
        return ResponseBuilder.buildSuccess(channelJson)
    }

    /**
     * Both request paths report failures through this method, which wraps the code, message and
     * body with ResponseBuilder.buildError.
     */
    override suspend fun errorResponse(code: Int, message: String, body: String): JsonObject {
        return ResponseBuilder.buildError(code, message, body)
    }
}

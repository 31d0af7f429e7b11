/*
 * Turns search reply JSON into a success object that holds a "content" array of video, channel and
 * playlist JSON, plus "params.nextPage" as a serialized string. parseResponse reads first pages by
 * trying three container paths. parseContinuation reads appended continuation items. Both methods
 * collect items through parseItems and the add helpers, which call VideoItemParser, and both send
 * continuation renderers into nextParams. Paging state lives in the YoutubeParamsMap singleton
 * under keys built from a prefix plus the service name. Any exception becomes an error object with
 * code -150000 or -150100.
 */
package com.ixvonex.extractor.dex.search.parse

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class SearchParser : BaseRequest() {
    /**
     * checkResponse runs on the parsed body before any item is read, so whatever it raises ends in
     * the catch below.
     */
    override suspend fun parseResponse(params: JsonObject, jsonStr: String): JsonObject {
        try {
            val jsonObject = JSONObject(jsonStr)
            checkResponse(jsonObject)
            // The container paths are tried in order, and the first one that is not empty wins.
            // For example, a reply with only richGridRenderer falls through the first path and is
            // read from the second.
            var contents = JsonPathUtils.getArray("contents.twoColumnSearchResultsRenderer.primaryContents.sectionListRenderer.contents", jsonObject)
            if (JsonUtils.isEmpty(contents)) {
                contents = JsonPathUtils.getArray("contents.twoColumnSearchResultsRenderer.primaryContents.richGridRenderer.contents", jsonObject)
            }
            if (JsonUtils.isEmpty(contents)) {
                contents = JsonPathUtils.getArray("contents.sectionListRenderer.contents.itemSectionRenderer.contents", jsonObject)
            }
            if (JsonUtils.isEmpty(contents)) {
                // When all three paths are empty, no item parsing happens. The full body goes back
                // as the error content.
                return errorResponse(-150000, "contents is empty", jsonObject.toString())
            }
            val nextParams = JsonObject()
            val items = ArrayList<IBaseItem?>()
            // Each top-level entry matches at most one branch, checked in the order written. An
            // entry with none of these keys adds nothing.
            for (i in 0 until contents!!.length()) {
                val content = contents.getJSONObject(i)
                if (content.has("itemSectionRenderer")) {
                    val subItems = JsonPathUtils.getArray("itemSectionRenderer.contents", content)
                    parseItems(subItems, items, RequestParams.getServiceName(params))
                } else if (content.has("richItemRenderer")) {
                    val richItem = JsonPathUtils.getObject("richItemRenderer.content", content)
                    if (!JsonUtils.isEmpty(richItem)) addVideo(richItem, items)
                } else if (content.has("richSectionRenderer")) {
                    // Items inside a rich shelf are unwrapped through the same
                    // "richItemRenderer.content" path as top-level rich items.
                    val richSection = JsonPathUtils.getArray("richSectionRenderer.content.richShelfRenderer.contents", content)
                    if (!JsonUtils.isEmpty(richSection)) {
                        for (j in 0 until richSection!!.length()) {
                            val richItem = JsonPathUtils.getObject("richItemRenderer.content", richSection.getJSONObject(j))
                            if (!JsonUtils.isEmpty(richItem)) addVideo(richItem, items)
                        }
                    }
                } else if (content.has("compactVideoRenderer")) {
                    addVideo(content, items)
                } else if (content.has("compactChannelRenderer")) {
                    addChannel(content, items, RequestParams.getServiceName(params))
                } else if (content.has("compactPlaylistRenderer")) {
                    addPlaylist(content, items)
                } else if (content.has("continuationItemRenderer")) {
                    // A continuation entry adds no item. It only fills nextParams, which otherwise
                    // stays an empty object.
                    VideoItemParser.parseContinuation(content, RequestParams.getServiceName(params), nextParams)
                }
            }
            // An empty result is only logged and reported. Parsing goes on, and the method still
            // returns success with an empty content array.
            if (items.isEmpty()) {
                TimberLogger.info("search params: %s", params.toString())
                // This report takes the service name from the "serviceName" field, with
                // "search.list" as the default. The other reports use RequestParams.getServiceName
                // instead.
                ErrorReporter().report(JsonUtils.getString(params, "serviceName", "search.list"), jsonObject.toString(), "search result is empty")
            }
            val content = JsonArray()
            // Items are converted by runtime type. A null entry, or any other IBaseItem type,
            // matches no branch and is dropped.
            for (item in items) {
                if (item is VideoItem) content.add(item.convertToJson()) else if (item is ChannelItem) {
                    // The check runs only when reportFlag() is "1" and the params
                    // ask for it. The channel is added either way.
                    if ((item.subscribeParam.isEmpty() || item.unsubscribeParam.isEmpty()) && "1" == reportFlag() && RequestParams.isReportEnabled(params)) {
                        TimberLogger.setTag("PSearchParser").info("subscribeParam or unsubscribeParam is empty")
                        ErrorReporter().report(RequestParams.getServiceName(params), jsonObject.toString(), "parse error: subscribeParam or unsubscribeParam is empty")
                    }
                    content.add(item.convertToJson())
                } else if (item is PlaylistItem) content.add(item.convertToJson())
            }
            // This check covers what was actually converted. When items was empty, both this
            // report and the one above fire for the same body.
            if (JsonUtils.isEmpty(content)) {
                TimberLogger.setTag(RequestParams.getServiceName(params)).info("parse error: search list is empty")
                ErrorReporter().report(RequestParams.getServiceName(params), jsonObject.toString(), "parse error: search list is empty")
            }
            val result = JsonObject()
            result.add("content", content)
            val pageParam = JsonObject()
            // nextPage holds nextParams as a string made by JsonUtils.toJsonString, not as a
            // nested object.
            pageParam.addProperty("nextPage", JsonUtils.toJsonString(nextParams))
            result.add("params", pageParam)
            return ResponseBuilder.success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            return errorResponse(-150000, e.javaClass.simpleName, jsonStr)
        }
    }

    /**
     * Reads only the appended continuation items and uses its own error code, -150100, so callers
     * can tell page-one failures from continuation failures.
     */
    override suspend fun parseContinuation(params: JsonObject, jsonStr: String): JsonObject {
        try {
            val jsonObject = JSONObject(jsonStr)
            checkResponse(jsonObject)
            val contents = JsonPathUtils.getArray("onResponseReceivedCommands.appendContinuationItemsAction.continuationItems", jsonObject)
            if (JsonUtils.isEmpty(contents)) {
                return errorResponse(-150100, "contents is empty", jsonObject.toString())
            }
            val serviceName = RequestParams.getServiceName(params)
            // The stored continuation is saved before parsing, so the check after the loop can
            // tell whether parseContinuation stored a new value for this service.
            val storedContinuation = YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + serviceName]
            val nextParams = JsonObject()
            val items = ArrayList<IBaseItem?>()
            // Only item sections and continuation renderers are handled here. Rich and compact
            // renderers at this level are ignored.
            for (i in 0 until contents!!.length()) {
                val content = contents.getJSONObject(i)
                if (content.has("itemSectionRenderer")) {
                    val subItems = JsonPathUtils.getArray("itemSectionRenderer.contents", content)
                    parseItems(subItems, items, serviceName)
                } else if (content.has("continuationItemRenderer")) {
                    VideoItemParser.parseContinuation(content, serviceName, nextParams)
                }
            }
            // No new continuation was stored for this page: clear the stored paging state
            if (storedContinuation == YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + serviceName]) {
                // Example: the stored value is "A", and the page holds no
                // continuationItemRenderer, so the value is still "A". The continuation and
                // click-tracking entries are then both set to the empty string. A token equal to
                // the old one is also cleared.
                YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + serviceName] = ""
                YoutubeParamsMap.getInstance()[YoutubeParamsMap.CLICK_TRACKING_PREFIX + serviceName] = ""
            }
            // Unlike parseResponse, this method does not report an empty item list or empty
            // content.
            val content = JsonArray()
            for (item in items) {
                if (item is VideoItem) content.add(item.convertToJson()) else if (item is ChannelItem) {
                    if ((item.subscribeParam.isEmpty() || item.unsubscribeParam.isEmpty()) && "1" == reportFlag() && RequestParams.isReportEnabled(params)) {
                        TimberLogger.setTag("PSearchParser").info("subscribeParam or unsubscribeParam is empty")
                        ErrorReporter().report(serviceName, jsonObject.toString(), "parse error: subscribeParam or unsubscribeParam is empty")
                    }
                    content.add(item.convertToJson())
                } else if (item is PlaylistItem) content.add(item.convertToJson())
            }
            val result = JsonObject()
            result.add("content", content)
            val pageParam = JsonObject()
            pageParam.addProperty("nextPage", JsonUtils.toJsonString(nextParams))
            result.add("params", pageParam)
            return ResponseBuilder.success(result)
        } catch (e: Exception) {
            e.printStackTrace()
            return errorResponse(-150100, e.javaClass.simpleName, jsonStr)
        }
    }

    /**
     * Every error built by this class carries an empty JsonArray as its fourth argument.
     */
    override suspend fun errorResponse(code: Int, message: String, content: String): JsonObject {
        return ResponseBuilder.error(code, message, content, JsonArray())
    }

    /**
     * Only a non-null result from parseVideoItem is added. The menu is always read from
     * "videoRenderer.menu.menuRenderer.items" on the same object, whichever renderer key led here.
     */
    private fun addVideo(obj: JSONObject?, items: MutableList<IBaseItem?>) {
        val videoItem = VideoItemParser.parseVideoItem(obj)
        if (videoItem != null) {
            VideoItemParser.parseMenu(videoItem, JsonPathUtils.getArray("videoRenderer.menu.menuRenderer.items", obj))
            items.add(videoItem)
        }
    }

    /**
     * Shelves recurse into their vertical list, so the nesting depth follows the reply. The inner
     * items value shadows the parameter only inside the shelf branch. Entries with none of the
     * four keys are skipped.
     */
    private fun parseItems(items: JSONArray?, list: MutableList<IBaseItem?>, serviceName: String) {
        if (!JsonUtils.isEmpty(items)) for (k in 0 until items!!.length()) {
            val item = items.getJSONObject(k)
            if (item.has("videoRenderer")) {
                addVideo(item, list)
            } else if (item.has("channelRenderer")) {
                addChannel(item, list, serviceName)
            } else if (item.has("playlistRenderer")) {
                addPlaylist(item, list)
            } else if (item.has("shelfRenderer")) {
                val items = JsonPathUtils.getArray("shelfRenderer.content.verticalListRenderer.items", item)
                parseItems(items, list, serviceName)
            }
        }
    }

    /**
     * A null from parseChannel is dropped, so unparseable channels leave no gap in the list.
     */
    private fun addChannel(obj: JSONObject, items: MutableList<IBaseItem?>, serviceName: String) {
        val channel = VideoItemParser.parseChannel(obj, serviceName)
        if (channel != null) items.add(channel)
    }

    /**
     * As with channels, only a non-null playlist is added.
     */
    private fun addPlaylist(obj: JSONObject, items: MutableList<IBaseItem?>) {
        val playlist = VideoItemParser.parsePlaylist(obj)
        if (playlist != null) items.add(playlist)
    }
}

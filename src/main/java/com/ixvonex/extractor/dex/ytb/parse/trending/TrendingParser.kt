/*
 * Builds a Trending result from a trending browse page: a list of the tabs other than the selected
 * one, and a flat list of videos gathered from every shelf. parseResponse first reads tab entries
 * from the channel-list submenu, falling back to the top-level tabs, and then reads the section
 * contents for parseVideoShelves; both steps fill the same Trending instance inside apply. Any
 * exception, including one from checkResponse or from malformed JSON, becomes error -120000
 * carrying the raw content. Plain videoRenderer items are built by VideoItemParser, while grid
 * items are built here by parseGridVideo. Continuation is not supported and always returns
 * -120100.
 */
package com.ixvonex.extractor.dex.ytb.parse.trending

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.TrendingTab
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class TrendingParser : BaseRequest() {

    /**
     * Missing tabs or missing section contents do not fail the call. The result is still a
     * success, with the corresponding Trending fields left unset.
     */
    override suspend fun parseResponse(params: JsonObject, content: String): JsonObject? {
        val trending = Trending().apply {
            try {
                val trendingObject = JSONObject(content)
                checkResponse(trendingObject)

                var contents = JsonPathUtils.getValue(
                    "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.subMenu.channelListSubMenuRenderer.contents",
                    trendingObject
                )
                // The submenu path is tried first. Only when it yields nothing are the page's
                // top-level tabs used, and both are read with the same tabRenderer paths in
                // parseTabs.
                if (TextUtils.isEmpty(contents)) {
                    contents = JsonPathUtils.getValue("contents.twoColumnBrowseResultsRenderer.tabs", trendingObject)
                }
                if (!TextUtils.isEmpty(contents)) {
                    parseTabs(this, contents)
                }

                contents = JsonPathUtils.getValue(
                    "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
                    trendingObject
                )
                if (!TextUtils.isEmpty(contents)) {
                    parseVideoShelves(this, contents)
                }

            } catch (e: Exception) {
                // Because apply is inline, this return exits parseResponse itself and the partly
                // filled Trending is discarded. When localizedMessage is null, the exception's
                // class name is used as the message.
                return errorResponse(-120000, e.localizedMessage ?: e::class.java.simpleName, content)
            }
        }
        return ResponseBuilder.success(trending.convertToJson())
    }

    override suspend fun errorResponse(errorCode: Int, msg: String, raw: String): JsonObject? {
        return ResponseBuilder.error(errorCode, msg, raw)
    }

    override suspend fun parseContinuation(params: JsonObject, content: String): JsonObject? {
        return errorResponse(-120100, "no more", "")
    }

    /**
     * Each tab that is not selected becomes a TrendingTab holding its title, the browseEndpoint
     * JSON text, its url and its tracking params. For example, three tabs with the second one
     * selected yield two TrendingTabs. tabList is left untouched for an empty array, but becomes
     * an empty list when every tab is selected.
     */
    private fun parseTabs(trending: Trending, content: String) {
        val tabList = JSONArray(content)
        if (tabList.length() <= 0) {
            return
        }
        val trendingTabs: MutableList<TrendingTab> = ArrayList()
        for (i in 0 until tabList.length()) {
            // Elements are taken as untyped values and handed directly to JsonPathUtils.getValue.
            val tab = tabList[i]
            // The currently selected tab is skipped
            if (BooleanParser.parse(JsonPathUtils.getValue("tabRenderer.selected", tab), false)) {
                continue
            }
            val title = JsonPathUtils.getValue("tabRenderer.title", tab)
            var endPoint = JsonPathUtils.getValue("tabRenderer.endpoint.browseEndpoint", tab)
            val url = JsonPathUtils.getValue("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tab)
            val clickTrackingParams = JsonPathUtils.getValue("tabRenderer.endpoint.clickTrackingParams", tab)
            // A tab without a browseId is logged and reported once per such tab, always under
            // "explore.trending" and with the whole tab array as the payload. The tab is still
            // added with whatever endpoint text was found.
            if (endPoint.isEmpty() || !endPoint.contains("browseId")) {
                TimberLogger.setTag("PTrendingParser").warn("no browserId")
                ErrorReporter().report("explore.trending", content, "parse error: no browserId")
            }
            val trendingTab = TrendingTab()
            trendingTab.title = title
            trendingTab.endPoint = endPoint
            trendingTab.clickTrackingParams = clickTrackingParams
            trendingTab.url = url
            trendingTabs.add(trendingTab)
        }
        trending.tabList = trendingTabs
    }

    /**
     * Videos from all shelves are appended to a single list in shelf order, and that list replaces
     * itemList whenever the shelf array is non-empty.
     */
    private fun parseVideoShelves(trending: Trending, shelves: String?) {
        val shelfArray = JSONArray(shelves)
        if (shelfArray.length() <= 0) {
            return
        }
        val videos: MutableList<VideoItem> = ArrayList()
        for (j in 0 until shelfArray.length()) {
            val shelf = shelfArray.get(j)
            // Expanded shelf items are preferred, and horizontal list items are the fallback for
            // the same shelf. A section with neither is skipped.
            var items = JsonPathUtils.getValue(
                "itemSectionRenderer.contents.shelfRenderer.content.expandedShelfContentsRenderer.items",
                shelf
            )
            if (TextUtils.isEmpty(items)) {
                items = JsonPathUtils.getValue(
                    "itemSectionRenderer.contents.shelfRenderer.content.horizontalListRenderer.items",
                    shelf
                )
            }
            // A missing items path comes back empty and becomes "[]", so JSONArray does not throw
            // on empty input and the shelf is skipped.
            val itemArray = JSONArray(items.ifEmpty { "[]" })
            if (itemArray.length() <= 0) {
                continue
            }
            for (i in 0 until itemArray.length()) {
                val itemObject = itemArray.getJSONObject(i)

                // videoRenderer items also have their menu parsed, while gridVideoRenderer items
                // get their watch-later data inside parseGridVideo. Items of any other renderer
                // type are ignored.
                if (itemObject.has("videoRenderer")) {
                    val item = VideoItemParser.parseVideoItem(itemObject)
                    if (item != null) {
                        VideoItemParser.parseMenu(
                            item,
                            JsonPathUtils.getValue(
                                "videoRenderer.menu.menuRenderer.items",
                                itemObject
                            )
                        )
                        videos.add(item)
                    }
                } else if (itemObject.has("gridVideoRenderer")) {
                    val item = parseGridVideo(itemObject)
                    if (item != null) {
                        videos.add(item)
                    }
                }
            }
        }
        trending.itemList = videos
    }

    /**
     * Returns null when either the video id or the duration overlay text is missing, so such grid
     * items never reach the list.
     */
    private fun parseGridVideo(itemObject: JSONObject): VideoItem? {
        val videoId = JsonPathUtils.getValue("gridVideoRenderer.videoId", itemObject)
        val duration =
            JsonPathUtils.getValue("gridVideoRenderer.thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.text.simpleText", itemObject)
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(duration)) return null
        val title = JsonPathUtils.getValue("gridVideoRenderer.title.runs.text", itemObject)
        val desc = JsonPathUtils.getValue("gridVideoRenderer.title.accessibility.accessibilityData.label", itemObject)
        val publishedTime = JsonPathUtils.getValue("gridVideoRenderer.publishedTimeText.simpleText", itemObject)
        val viewCountText = JsonPathUtils.getValue("gridVideoRenderer.shortViewCountText.simpleText", itemObject)

        val thumbnail = JsonPathUtils.getValue("gridVideoRenderer.thumbnail.thumbnails", itemObject)
        val image = VideoItemParser.parseThumbnail(thumbnail)

        val channelImage = JsonPathUtils.getValue("gridVideoRenderer.channelThumbnail.thumbnails.url", itemObject)
        val channelName = JsonPathUtils.getValue("gridVideoRenderer.shortBylineText.runs.text", itemObject)
        val channelId = JsonPathUtils.getValue(
            "gridVideoRenderer.shortBylineText.runs.navigationEndpoint.browseEndpoint.browseId",
            itemObject
        )
        var channelUrl = JsonPathUtils.getValue(
            "gridVideoRenderer.shortBylineText.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url",
            itemObject
        )
        val item = VideoItem().apply {
            this.id = videoId
            this.image = image
            this.url = "https://www.youtube.com/watch?v=$videoId"
            this.desc = desc
            this.title = title
            this.publishedAt = publishedTime
            this.duration = duration
            this.viewCount = viewCountText
            this.channelId = channelId
            this.channelName = channelName
            channelUrl = if (channelUrl.startsWith("http")) channelUrl else "https://www.youtube.com" + channelUrl
            this.channelUrl = channelUrl
            this.channelImage = channelImage
        }

        val thumbnailOverlayToggleButtonRenderer = JsonPathUtils.getValue(
            "gridVideoRenderer.thumbnailOverlays.thumbnailOverlayToggleButtonRenderer",
            itemObject
        )
        // Applies only when the untoggled icon is WATCH_LATER or DELETE, compared
        // case-insensitively. The untoggled endpoint's API url, tracking params and
        // playlistEditEndpoint text are then copied onto the item. isWatchLater is set true only
        // for DELETE and false for WATCH_LATER.
        if (!TextUtils.isEmpty(thumbnailOverlayToggleButtonRenderer)) {
            val obj = JSONObject(thumbnailOverlayToggleButtonRenderer)
            val unToggleIcon = JsonPathUtils.getValue("untoggledIcon", obj)
            if ("WATCH_LATER".equals(unToggleIcon, true) || "DELETE".equals(unToggleIcon, ignoreCase = true)) {
                val watchLaterOrDel = "DELETE".equals(unToggleIcon, ignoreCase = true)
                var url = JsonPathUtils.getValue(
                    "untoggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                    obj
                )
                var trackingParams = JsonPathUtils.getValue("untoggledServiceEndpoint.clickTrackingParams", obj)
                var endPoint = JsonPathUtils.getValue("untoggledServiceEndpoint.playlistEditEndpoint", obj)
                item.isWatchLater = watchLaterOrDel
                item.watchLaterUrl = url
                item.watchLaterTrackingParams = trackingParams
                item.watchLaterEndPoint = endPoint
            }
        }

        return item
    }
}

/*
 * Turns a library browse response into a single Library success result. It checks the response,
 * passes the page to VideoItemParser, and then walks each section of the section list. Each
 * section's shelf icon type decides whether its grid items go to the playlist, video or history
 * parser. Watch-later and liked sections also supply a total-count text. If history or playlists
 * come out empty and reporting is switched on, the raw response is logged and reported, yet a
 * success result is still built. Continuation always yields an error.
 */
package com.ixvonex.extractor.dex.library.parser

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.ytb.parse.bean.Library
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class LibraryParser : BaseRequest() {
    override suspend fun errorResponse(
        code: Int,
        message: String,
        json: String
    ): JsonObject? {
        return ResponseBuilder.error(code, message, json)
    }

    override suspend fun parseResponse(requestInfo: JsonObject, json: String): JsonObject? {
        val objRoot = JSONObject(json)
        // The response is checked and the page is handed to VideoItemParser before any section
        // path is read.
        checkResponse(objRoot)
        VideoItemParser.parsePage(objRoot)

        // A missing or empty section list returns error -220000 with the whole response as
        // payload.
        val contentJson =
            JsonPathUtils.getString("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", objRoot)
        if (TextUtils.isEmpty(contentJson)) {
            return errorResponse(-220000, "contents is empty", objRoot.toString())
        }
        val contentArray = JSONArray(contentJson)
        // An array that is present but empty shares code -220000 and differs from the previous
        // case only by its message.
        if (contentArray.length() <= 0) {
            return errorResponse(-220000, "contentArray is empty", objRoot.toString())
        }

        val historyList = arrayListOf<HistoryVideoItem>()
        val watchList = arrayListOf<VideoItem>()
        val playlistList = arrayListOf<PlaylistItem>()
        val likedList = arrayListOf<VideoItem>()
        // The counts start empty and stay empty when no matching section exists. If an icon
        // repeats across sections, the items accumulate but the count is the last one seen.
        var watchLaterTotalCount = ""
        var likedTotalCount = ""

        val contentSize = contentArray.length()
        for (index in 0 until contentSize) {
            val itemObject = contentArray.getJSONObject(index)
            // All three values are read relative to the section's shelfRenderer. Only the icon
            // type chooses where the grid items go.
            val contentItemIconJson = JsonPathUtils.getString("itemSectionRenderer.contents.shelfRenderer.icon.iconType", itemObject)
            val videoJson = JsonPathUtils.getString("itemSectionRenderer.contents.shelfRenderer.content.gridRenderer.items", itemObject)
            val totalCount = JsonPathUtils.getString("itemSectionRenderer.contents.shelfRenderer.titleAnnotation.simpleText", itemObject)

            // There is no else branch, so sections with any other icon, or none, are skipped
            // silently.
            when (contentItemIconJson) {
                "PLAYLISTS" ->
                    playlistList.addAll(parsePlaylistItems(videoJson))
                "LIKE" -> {
                    likedList.addAll(parseVideoItems(videoJson))
                    likedTotalCount = totalCount
                }
                "WATCH_LATER" -> {
                    watchList.addAll(parseVideoItems(videoJson))
                    watchLaterTotalCount = totalCount
                }
                "WATCH_HISTORY" ->
                    historyList.addAll(parseHistoryItems(videoJson))
            }
        }

        // A report needs all three conditions: an empty history or playlist list, reportFlag()
        // equal to "1", and reporting enabled for the request. For example, 3 history items and 0
        // playlists with both flags on still reports. Reporting never stops the result being
        // built.
        if ((historyList.isEmpty() || playlistList.isEmpty()) && "1" == reportFlag() && RequestParams.isReportEnabled(requestInfo)) {
            TimberLogger
                .setTag(RequestParams.getServiceName(requestInfo))
                .info("parse error: library is empty")
            ErrorReporter().report(RequestParams.getServiceName(requestInfo), objRoot.toString(), "parse error: library is empty")
        }

        // Every list is set even when empty, so the result always has all four lists and both
        // counts.
        val library = Library()
        library.watchLaterTotalCount = watchLaterTotalCount
        library.likeTotalCount = likedTotalCount
        library.historyList = historyList
        library.watchLaterList = watchList
        library.playlistList = playlistList
        library.likeList = likedList
        return ResponseBuilder.success(library.convertToJson())
    }

    override suspend fun parseContinuation(requestInfo: JsonObject, json: String): JsonObject? {
        // The library is one page only, so a continuation always answers -220100 "no more" with an
        // empty payload.
        return errorResponse(-220100, "no more", "")
    }

    /** 解析播放列表 */
    private fun parsePlaylistItems(json: String?): List<PlaylistItem> {
        // TextUtils.isEmpty is true for null as well as "", which is why the json!! below cannot
        // see null.
        if (TextUtils.isEmpty(json)) {
            return emptyList()
        }
        // A malformed string makes the JSONArray constructor throw JSONException, which is not
        // caught here or in parseResponse.
        val rootList = JSONArray(json!!)
        if (rootList.length() <= 0) {
            return emptyList()
        }
        val playlists = arrayListOf<PlaylistItem>()
        for (index in 0 until rootList.length()) {
            val itemObject = rootList.getJSONObject(index)
            // Items for which VideoItemParser.parsePlaylist returns null are dropped, so the
            // result can be shorter than the array.
            val item = parsePlaylistItem(itemObject)
            if (item != null) {
                playlists.add(item)
            }
        }
        return playlists
    }

    private fun parsePlaylistItem(itemObject: JSONObject): PlaylistItem? {
        return VideoItemParser.parsePlaylist(itemObject)
    }

    /** 解析VideoItemList */
    private fun parseVideoItems(json: String?): List<VideoItem> {
        if (TextUtils.isEmpty(json)) {
            return emptyList()
        }

        val rootList = JSONArray(json!!)
        if (rootList.length() <= 0) {
            return emptyList()
        }
        val videos = arrayListOf<VideoItem>()
        for (index in 0 until rootList.length()) {
            val itemObject = rootList.getJSONObject(index)
            val itemRoot = VideoItemParser.parseVideoItem(itemObject)
            if (itemRoot != null) {
                // Menu items are read from gridVideoRenderer and applied to the parsed item before
                // it is added.
                val menu = JsonPathUtils.getString("gridVideoRenderer.menu.menuRenderer.items", itemObject)
                VideoItemParser.parseMenu(itemRoot, menu)
                videos.add(itemRoot)
            }
        }

        return videos
    }

    /** 解析HistoryVideoItem */
    @Suppress("DEPRECATION")
    private fun parseHistoryItems(json: String?): List<HistoryVideoItem> {
        if (TextUtils.isEmpty(json)) {
            return emptyList()
        }

        val rootList = JSONArray(json!!)
        if (rootList.length() <= 0) {
            return emptyList()
        }
        val videos = arrayListOf<HistoryVideoItem>()
        for (index in 0 until rootList.length()) {
            val itemObject = rootList.getJSONObject(index)
            val itemRoot = VideoItemParser.parseVideoItem(itemObject)
            if (itemRoot != null) {
                // Progress at or below zero becomes 10, so 0 or -1 turns into 10 while 45 stays
                // 45. Every history entry therefore leaves with positive progress.
                if (itemRoot.percentWatched <= 0) {
                    itemRoot.percentWatched = 10
                }
                val menu = JsonPathUtils.getString("gridVideoRenderer.menu.menuRenderer.items", itemObject)
                VideoItemParser.parseMenu(itemRoot, menu)
                // The item is wrapped only after its progress and menu are set, so the wrapper is
                // built from the finished video.
                videos.add(HistoryVideoItem(itemRoot))
            }
        }

        return videos
    }
}

/*
 * Turns a playlist browse page into a success response that holds the playlist's details and its
 * first videos, and turns continuation pages into further batches of videos. parseResponse fills
 * one PlaylistInfo from the page's microformat, owner renderer and video list, and parseStats,
 * parseLikeState and parsePrivacy then each add their own fields to that same object. Both parse
 * paths return {params:{nextPage}, content}. nextPage holds the continuation data that
 * VideoItemParser.parseContinuation collected, so a caller can send it back to fetch the next
 * page. parseContinuation first blanks the shared YoutubeParamsMap entries keyed by service name
 * and playlist id.
 */
package com.ixvonex.extractor.dex.ytb.request.playlist

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.json.UrlUtils
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class PlaylistInfoRequest : BaseRequest() {
    override suspend fun parseResponse(json: JsonObject, text: String): JsonObject? {

        // Any path lookup runs only after checkResponse has seen the parsed body. This method has
        // no try block, so a body that is not valid JSON throws out of JSONObject to the caller.
        val playlistJson = JSONObject(text)
            .apply {
                checkResponse(this)
            }

        val microFormatJson = JsonPathUtils.getValue("microformat.microformatDataRenderer", playlistJson)

        // Without microformatDataRenderer the page counts as having no playlist content, and the
        // raw JSON goes back with error -240000.
        if (TextUtils.isEmpty(microFormatJson)) {
            return errorResponse(-240000, "contents is empty", playlistJson.toString())
        }

        val microFormatDataRenderer = JSONObject(microFormatJson)
        val title = microFormatDataRenderer.optString("title")
        val description = JsonPathUtils.getValue("metadata.playlistMetadataRenderer.description", playlistJson)
        var url = microFormatDataRenderer.optString("urlCanonical")
        if (url.startsWith("http:")) {
            url = url.replace("http:", "https:")
        }
        val image = VideoItemParser.parseThumbnail(JsonPathUtils.getValue("thumbnail.thumbnails", microFormatDataRenderer))
        // The text runs of the page's alert banner become PlaylistInfo.reason.
        val reason = VideoItemParser.parseRunsText(JsonPathUtils.getValue("alerts.alertWithButtonRenderer.text.runs", playlistJson))

        // The channel fields start as empty strings, so PlaylistInfo still gets values when the
        // page has no videoOwnerRenderer.
        var channelImage = ""
        var channelName = ""
        var channelId = ""
        var channelUrl = ""
        val videoOwnerJson = JsonPathUtils.getValue("sidebar.playlistSidebarRenderer.items.playlistSidebarSecondaryInfoRenderer.videoOwner.videoOwnerRenderer", playlistJson)

        if (!TextUtils.isEmpty(videoOwnerJson)) {
            val channelJson = JSONObject(videoOwnerJson)
            channelImage = VideoItemParser.parseThumbnail(JsonPathUtils.getValue("thumbnail.thumbnails", channelJson))
            channelName = JsonPathUtils.getValue("title.runs.text", channelJson)
            channelId = JsonPathUtils.getValue("title.runs.navigationEndpoint.browseEndpoint.browseId", channelJson)
            channelUrl = JsonPathUtils.getValue("title.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", channelJson)
        }

        val videosJson = JsonPathUtils.getValue("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.playlistVideoListRenderer.contents", playlistJson)
        val videoItemList = mutableListOf<VideoItem>()
        // parseContinuation fills continuationJson in place while the items are scanned, and the
        // number of entries in it later sets hasMoreVideo.
        val continuationJson = JsonObject()
        if (!TextUtils.isEmpty(videosJson)) {
            val videoItemArray = JSONArray(videosJson)
            if (videoItemArray.length() > 0) {
                for (i in 0 until videoItemArray.length()) {
                    val videoItem = videoItemArray.getJSONObject(i)
                    // Every item is offered to parseContinuation before video parsing. Items for
                    // which parseVideoItem returns null are left out of the list.
                    VideoItemParser.parseContinuation(videoItem, RequestParams.getServiceName(json), continuationJson)
                    VideoItemParser.parseVideoItem(videoItem)?.run {
                        val webUrl = JsonPathUtils.getValue("playlistVideoRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.url", videoItem)
                        originalUrl = if (!TextUtils.isEmpty(webUrl)) {
                            "https://www.youtube.com$webUrl"
                        } else {
                            this.url
                        }
                        VideoItemParser.parseMenu(
                            this,
                            JsonPathUtils.getValue("playlistVideoRenderer.menu.menuRenderer.items", videoItem)
                        )
                        videoItemList.add(this)
                    }
                }
            }
        }

        val playlistInfo = PlaylistInfo()
        // The key is CONTINUATION_PREFIX + service name + playlist id, where the id comes from the
        // request's playlistUrl.
        val continuationParam = YoutubeParamsMap.getInstance()[(YoutubeParamsMap.CONTINUATION_PREFIX + RequestParams.getServiceName(json) + UrlUtils.getPlaylistId(JsonUtils.getString(json, "playlistUrl")))]
        playlistInfo.hasMoreVideo = TextUtils.isEmpty(continuationParam?.toString()).not()
        // hasMoreVideo ends up true only when this page yielded at least one continuation entry.
        playlistInfo.hasMoreVideo = continuationJson.size() > 0
        playlistInfo.videoList = videoItemList
        playlistInfo.channelId = channelId
        // channelUrl is a site-relative path taken from the owner renderer, so the host is put in
        // front of it.
        playlistInfo.channelUrl = "https://www.youtube.com$channelUrl"
        playlistInfo.channelImage = channelImage
        playlistInfo.channelName = channelName
        playlistInfo.browserId = ""
        playlistInfo.reason = reason
        // The id comes from the request's "playlistId" field, while url comes from the page's
        // canonical link.
        playlistInfo.id = JsonUtils.getString(json, "playlistId")
        playlistInfo.url = url
        playlistInfo.image = image
        playlistInfo.title = title
        playlistInfo.desc = description
        playlistInfo.contentType = ""

        //获取播放列表的统计信息 包括播放量 更新日期
        parseStats(playlistJson, playlistInfo)
        //获取like状态
        parseLikeState(playlistJson, playlistInfo)
        //获取隐私类型
        parsePrivacy(playlistJson, playlistInfo)
        // An empty video list is only logged and reported, when reportFlag() is "1" and reporting
        // is enabled; the response is still a success.
        if (playlistInfo.videoList.isEmpty() && "1" == reportFlag()) {
            if (RequestParams.isReportEnabled(json)) {
                TimberLogger.setTag(RequestParams.getServiceName(json)).info("parse error: playlistInfo videoList is empty")
                ErrorReporter().report(RequestParams.getServiceName(json), playlistJson.toString(), "parse error: playlistInfo videoList is empty")
            }
        }
        // nextPage is continuationJson written out as a string, and content is the serialized
        // PlaylistInfo.
        val nextJson = JsonObject().apply {
            add("params", JsonObject().apply {
                addProperty("nextPage", JsonUtils.toJsonString(continuationJson))
            })
            add("content", playlistInfo.convertToJson())
        }
        return ResponseBuilder.success(nextJson)
    }

    override suspend fun parseContinuation(json: JsonObject, text: String): JsonObject? {
        // Unlike parseResponse, any exception here becomes an error response and is not thrown.
        return try {
            val playlistId = UrlUtils.getPlaylistId(JsonUtils.getString(json, "playlistUrl"))
            // Both stored entries for this service and playlist are blanked before this page is
            // parsed, so values left from an earlier page are not kept.
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + RequestParams.getServiceName(json) + playlistId] = ""
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.CLICK_TRACKING_PREFIX + RequestParams.getServiceName(json) + playlistId] = ""

            val continuationJson = JSONObject(text).apply {
                checkResponse(this)
            }
            val videosJson = JsonPathUtils.getValue("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", continuationJson)
            val messageRendererJson = JsonPathUtils.getValue("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.messageRenderer", continuationJson)
            // This is an error only when the page has neither continuation items nor a
            // messageRenderer.
            if (videosJson.isEmpty()) {
                if (messageRendererJson.isEmpty()) {
                    return errorResponse(-240100, "items is empty", continuationJson.toString())
                }
            }
            // A messageRenderer with no items gives an empty array, and so a success with an empty
            // video list and hasMoreVideo false.
            val videoItemArray = if (videosJson.isEmpty() && messageRendererJson.isNotEmpty()) {
                JSONArray()
            } else {
                JSONArray(videosJson)
            }
            val videoItemList = mutableListOf<VideoItem>()
            val continuationParamsObject = JsonObject()
            for (i in 0 until videoItemArray.length()) {
                val videoItem = videoItemArray.getJSONObject(i)
                // A continuationItemRenderer item is stored under service name + playlist id and
                // is never parsed as a video; every other item is tried as a video.
                if (videoItem.has("continuationItemRenderer")) {
                    VideoItemParser.parseContinuation(videoItem, RequestParams.getServiceName(json) + playlistId, continuationParamsObject)
                } else {
                    VideoItemParser.parseVideoItem(videoItem)?.run {
                        val webUrl = JsonPathUtils.getValue("playlistVideoRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.url", videoItem)
                        originalUrl = if (!TextUtils.isEmpty(webUrl)) {
                            "https://www.youtube.com$webUrl"
                        } else {
                            url
                        }
                        VideoItemParser.parseMenu(this, JsonPathUtils.getValue("playlistVideoRenderer.menu.menuRenderer.items", videoItem))
                        videoItemList.add(this)
                    }
                }
            }

            val nextJson = JsonObject().apply {
                add("params", JsonObject().apply {
                    addProperty("nextPage", JsonUtils.toJsonString(continuationParamsObject))
                })
                add("content", PlaylistInfo().apply {
                    // More videos exist only if this page held a continuationItemRenderer that
                    // produced an entry.
                    hasMoreVideo = JsonUtils.isEmpty(continuationParamsObject).not()
                    videoList = videoItemList
                    id = UrlUtils.getPlaylistId(JsonUtils.getString(json, "playlistUrl"))
                }.convertToJson())
            }
            ResponseBuilder.success(nextJson)

        } catch (e: Exception) {
            // The message is the exception's simple class name, for example "JSONException", and
            // the raw text is attached.
            errorResponse(-240100, e.javaClass.simpleName, text)
        }
    }

    /**
     * Stores the iconType of the first dropdown entry marked isSelected. If there is no privacy
     * form, no entries or no selected entry, privacySelected keeps its previous value.
     */
    private fun parsePrivacy(playlistJson: JSONObject, playlistInfo: PlaylistInfo) {
        val privacyForm = JsonPathUtils.getValue("sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.privacyForm", playlistJson)
        if (TextUtils.isEmpty(privacyForm)) return

        val entries = JsonPathUtils.getValue("dropdownFormFieldRenderer.dropdown.dropdownRenderer.entries", JSONObject(privacyForm))
        if (TextUtils.isEmpty(entries)) return

        JSONArray(entries)
            .run {
                for (i in 0 until this.length()) {
                    val privacyDropdownItemRenderer = this.getJSONObject(i).optJSONObject("privacyDropdownItemRenderer")
                    if (privacyDropdownItemRenderer != null && privacyDropdownItemRenderer.optBoolean("isSelected")) {
                        playlistInfo.privacySelected = privacyDropdownItemRenderer.optJSONObject("icon")?.optString("iconType").orEmpty()
                        return
                    }
                }
            }
    }

    /**
     * The stats array is read by position: index 0 is the video count from its runs, index 1 is
     * the view count's simpleText, and index 2 is the last-update text from runs[1]. Entries after
     * index 2 are ignored, and a shorter array leaves the later fields unset.
     */
    private fun parseStats(playlistJson: JSONObject, playlistInfo: PlaylistInfo) {
        val statsJson = JsonPathUtils.getValue("sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.stats", playlistJson)
        if (TextUtils.isEmpty(statsJson)) return
        JSONArray(statsJson).run {
            for (i in 0 until length()) {
                val item = getJSONObject(i)
                when (i) {
                    0 -> {
                        val runs = JsonPathUtils.getValue("runs", item)
                        playlistInfo.videoCount = VideoItemParser.parseRunsText(runs)
                    }

                    1 -> {
                        playlistInfo.viewCount = JsonPathUtils.getValue("simpleText", item)
                    }

                    2 -> {
                        playlistInfo.lastUpdateTime = item.optJSONArray("runs")
                            ?.optJSONObject(1)
                            ?.optString("text").orEmpty()
                    }
                }
            }
        }
    }

    /**
     * isLike is always taken from isToggled once the toggle renderer exists. The like and unlike
     * endpoints are filled only when its default icon is PLAYLIST_ADD.
     */
    private fun parseLikeState(playlistJson: JSONObject, playlistInfo: PlaylistInfo) {
        val menuJson = JsonPathUtils.getValue("sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.menu.menuRenderer.topLevelButtons.toggleButtonRenderer", playlistJson)
        if (TextUtils.isEmpty(menuJson)) return

        val menuRenderer = JSONObject(menuJson)
        val iconType = menuRenderer.optJSONObject("defaultIcon")?.optString("iconType").orEmpty()
        playlistInfo.isLike = menuRenderer.optBoolean("isToggled")
        if ("PLAYLIST_ADD" != iconType) return

        val likeStatus = JsonPathUtils.getValue("defaultServiceEndpoint.likeEndpoint.status", menuRenderer)
        val defaultLikeUrl = JsonPathUtils.getValue("defaultServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", menuRenderer)
        val defaultLikeTrackingParams = JsonPathUtils.getValue("defaultServiceEndpoint.clickTrackingParams", menuRenderer)
        val defaultLikeEndpoint = JsonPathUtils.getValue("defaultServiceEndpoint.likeEndpoint", menuRenderer)
        val toggledLikeUrl = JsonPathUtils.getValue("toggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", menuRenderer)
        val toggledLikeTrackingParams = JsonPathUtils.getValue("toggledServiceEndpoint.clickTrackingParams", menuRenderer)
        val toggledLikeEndpoint = JsonPathUtils.getValue("toggledServiceEndpoint.likeEndpoint", menuRenderer)
        // Status LIKE means the default endpoint adds the like; otherwise the toggled one does
        if ("LIKE" == likeStatus) {
            playlistInfo.likeUrl = defaultLikeUrl
            playlistInfo.likeTrackingParams = defaultLikeTrackingParams
            playlistInfo.likeEndpoint = defaultLikeEndpoint
            playlistInfo.removeLikeUrl = toggledLikeUrl
            playlistInfo.removeLikeTrackingParams = toggledLikeTrackingParams
            playlistInfo.removeLikeEndpoint = toggledLikeEndpoint
        } else {
            playlistInfo.likeUrl = toggledLikeUrl
            playlistInfo.likeTrackingParams = toggledLikeTrackingParams
            playlistInfo.likeEndpoint = toggledLikeEndpoint
            playlistInfo.removeLikeUrl = defaultLikeUrl
            playlistInfo.removeLikeTrackingParams = defaultLikeTrackingParams
            playlistInfo.removeLikeEndpoint = defaultLikeEndpoint
        }
    }

    override suspend fun errorResponse(code: Int, msg: String, json: String): JsonObject? {
        // Playlist errors carry no data payload, unlike the false value the toast requests attach.
        return ResponseBuilder.error(code, msg, json)
    }
}

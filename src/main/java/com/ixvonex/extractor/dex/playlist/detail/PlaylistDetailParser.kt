/*
 * Parses a playlist browse page into a JSON response for the first page, and turns each later
 * continuation page into the same shape. parseResponse reads the header data: the microformat
 * title, URL and thumbnail, the description, the alert text and the owner channel. It then walks
 * the video list and lets three private helpers add stats, like-button endpoints and the selected
 * privacy option to one shared PlaylistInfo. Both parsers pass continuation entries to
 * VideoItemParser.parseContinuation, which fills a local JsonObject; its serialized form becomes
 * params.nextPage and its emptiness decides hasMoreVideo. parseResponse reads continuation state
 * from the YoutubeParamsMap singleton, and parseContinuation clears that state before it parses.
 */
package com.ixvonex.extractor.dex.playlist.detail

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.json.UrlUtils
import com.ixvonex.extractor.dex.util.json.toJsonString
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns a playlist browse response into a JSON response with "params.nextPage" and "content" (a
 * PlaylistInfo). parseResponse handles the first page and parseContinuation handles later pages.
 */
internal class PlaylistDetailParser : BaseRequest() {

    /**
     * Finds the first dropdown entry marked isSelected in the sidebar privacy form and stores its
     * icon type as privacySelected; the loop stops at that entry. If the form or its entries are
     * missing, privacySelected is left untouched. Entries without privacyDropdownItemRenderer are
     * skipped, and a selected entry with no icon sets an empty string. A JSONException from
     * malformed form or entry JSON propagates out of parseResponse, which does not catch it.
     */
    @Throws(JSONException::class)
    private fun parsePrivacy(response: JSONObject, playlistInfo: PlaylistInfo) {
        var privacyFormData = JsonPathUtils.getString(
            "sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.privacyForm",
            response
        )

        if (!TextUtils.isEmpty(privacyFormData)) {
            // The privacyForm string is parsed again as an object to reach its entries array, and
            // the same variable holds the result of that second lookup.
            privacyFormData = JsonPathUtils.getString(
                "dropdownFormFieldRenderer.dropdown.dropdownRenderer.entries",
                JSONObject(privacyFormData)
            )

            if (!TextUtils.isEmpty(privacyFormData)) {
                val privacyArray = JSONArray(privacyFormData)
                val privacyArraySize = privacyArray.length()

                for (i in 0 until privacyArraySize) {
                    val privacyObject = privacyArray.getJSONObject(i).optJSONObject(
                        "privacyDropdownItemRenderer"
                    )

                    if (privacyObject != null) {
                        val isSelected = privacyObject.optBoolean("isSelected")

                        if (isSelected) {
                            val icon = privacyObject.optJSONObject("icon")
                            val iconType = icon?.optString("iconType") ?: ""

                            playlistInfo.privacySelected = iconType
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills videoCount, viewCount and lastUpdateTime from the sidebar stats array by position.
     * Entries past the third are ignored, and a shorter array leaves the later fields untouched;
     * for example, a two-entry array sets only videoCount and viewCount. With no stats data, all
     * three fields keep their previous values.
     */
    private fun parseStats(response: JSONObject, playlistInfo: PlaylistInfo) {
        val statsData = JsonPathUtils.getString(
            "sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.stats",
            response
        )

        if (!TextUtils.isEmpty(statsData)) {
            val statArray = JSONArray(statsData)
            val arraySize = statArray.length()

            // The stats entries are positional: video count, view count, last update time
            for (i in 0 until arraySize) {
                val statObject = statArray.getJSONObject(i)

                when (i) {
                    0 -> {
                        val runsData = JsonPathUtils.getString("runs", statObject)
                        // The count text comes as a runs array, so VideoItemParser.parseRunsText
                        // rebuilds it into one string.
                        playlistInfo.videoCount = VideoItemParser.parseRunsText(runsData)
                    }
                    1 -> {
                        playlistInfo.viewCount =
                            JsonPathUtils.getString("simpleText", statObject)
                    }
                    2 -> {
                        val runsArray = statObject.optJSONArray("runs")
                        // Only the second run holds the time text. With no runs array, or with
                        // fewer than two runs, lastUpdateTime becomes an empty string.
                        var time = runsArray?.optJSONObject(1)?.optString("text") ?: ""
                        playlistInfo.lastUpdateTime = time
                    }
                }
            }
        }
    }

    /**
     * Reads the sidebar toggle button: isLike mirrors isToggled. Only when the default icon is
     * PLAYLIST_ADD are the six like and remove-like fields (URL, tracking params and endpoint
     * JSON) filled. With any other icon type, or with no toggle button at all, those six fields
     * and isLike stay unchanged.
     */
    private fun parseLikeButton(response: JSONObject, playlistInfo: PlaylistInfo) {
        val likeButtonData = JsonPathUtils.getString(
            "sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.menu.menuRenderer.topLevelButtons.toggleButtonRenderer",
            response
        )

        if (!TextUtils.isEmpty(likeButtonData)) {
            val likeButtonObject = JSONObject(likeButtonData)
            val defaultIcon = likeButtonObject.optJSONObject("defaultIcon")
            val iconType = defaultIcon?.optString("iconType") ?: ""

            playlistInfo.isLike = likeButtonObject.optBoolean("isToggled")

            if ("PLAYLIST_ADD" == iconType) {
                val defaultStatus =
                    JsonPathUtils.getString("defaultServiceEndpoint.likeEndpoint.status", likeButtonObject)
                val defaultApiData =
                    JsonPathUtils.getString(
                        "defaultServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                        likeButtonObject
                    )
                val defaultTrackingData =
                    JsonPathUtils.getString("defaultServiceEndpoint.clickTrackingParams", likeButtonObject)
                val defaultEndpointData =
                    JsonPathUtils.getString("defaultServiceEndpoint.likeEndpoint", likeButtonObject)
                val toggledApiData =
                    JsonPathUtils.getString(
                        "toggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                        likeButtonObject
                    )
                val toggledTrackingData =
                    JsonPathUtils.getString("toggledServiceEndpoint.clickTrackingParams", likeButtonObject)
                val toggledEndpointData =
                    JsonPathUtils.getString("toggledServiceEndpoint.likeEndpoint", likeButtonObject)

                // Whichever endpoint carries the LIKE status is the one that likes the playlist
                if ("LIKE" == defaultStatus) {
                    playlistInfo.likeUrl = defaultApiData
                    playlistInfo.likeTrackingParams = defaultTrackingData
                    playlistInfo.likeEndpoint = defaultEndpointData
                    playlistInfo.removeLikeUrl = toggledApiData
                    playlistInfo.removeLikeTrackingParams = toggledTrackingData
                    playlistInfo.removeLikeEndpoint = toggledEndpointData
                } else {
                    // Any default status other than LIKE, including an empty one, makes the
                    // toggled endpoint the like action and the default endpoint the remove-like
                    // action.
                    playlistInfo.likeUrl = toggledApiData
                    playlistInfo.likeTrackingParams = toggledTrackingData
                    playlistInfo.likeEndpoint = toggledEndpointData
                    playlistInfo.removeLikeUrl = defaultApiData
                    playlistInfo.removeLikeTrackingParams = defaultTrackingData
                    playlistInfo.removeLikeEndpoint = defaultEndpointData
                }
            }
        }
    }

    /**
     * Builds the first-page result. checkResponse runs before anything else, and a page without
     * microformat data returns error -240000 instead of a PlaylistInfo. The video list, channel
     * fields and continuation data are gathered into locals first and then copied into a new
     * PlaylistInfo, after which the sidebar helpers add their fields. JSON parse errors from the
     * JSONObject and JSONArray constructors are not caught here.
     */
    override suspend fun parseResponse(params: JsonObject, response: String): JsonObject {
        val responseObject = JSONObject(response)

        checkResponse(responseObject)

        val microformatData =
            JsonPathUtils.getString("microformat.microformatDataRenderer", responseObject)

        if (TextUtils.isEmpty(microformatData)) {
            return errorResponse(
                -240000,
                "contents is empty",
                responseObject.toString()
            )
        }

        val microformatObject = JSONObject(microformatData)
        val playlistTitle = microformatObject.optString("title")
        val playlistDesc =
            JsonPathUtils.getString("metadata.playlistMetadataRenderer.description", responseObject)
        var playlistUrl = microformatObject.optString("urlCanonical")

        if (playlistUrl.startsWith("http:")) {
            playlistUrl = playlistUrl.replace("http:", "https:")
        }

        val playlistImage = VideoItemParser.parseThumbnail(
            JsonPathUtils.getString("thumbnail.thumbnails", microformatObject)
        )
        var alert =
            JsonPathUtils.getString("alerts.alertWithButtonRenderer.text.simpleText", responseObject)

        // When the alert has no simpleText, its runs array is joined into text instead.
        if (alert.isEmpty()) {
            val alertRunsData =
                JsonPathUtils.getString("alerts.alertWithButtonRenderer.text.runs", responseObject)
            alert = VideoItemParser.parseRunsText(alertRunsData)
        }
        val ownerData = JsonPathUtils.getString(
            "sidebar.playlistSidebarRenderer.items.playlistSidebarSecondaryInfoRenderer.videoOwner.videoOwnerRenderer",
            responseObject
        )
        // The channel fields default to empty strings, so a playlist without an owner renderer
        // still yields a PlaylistInfo. The channel URL is later prefixed with the site root even
        // when it stays empty.
        var channelImage = ""
        var channelName = ""
        var channelId = ""
        var channelUrl = ""

        if (!TextUtils.isEmpty(ownerData)) {
            val channelObject = JSONObject(ownerData)
            channelImage = VideoItemParser.parseThumbnail(
                JsonPathUtils.getString(
                    "thumbnail.thumbnails",
                    channelObject
                )
            )
            channelName =
                JsonPathUtils.getString("title.runs.text", channelObject)
            channelId =
                JsonPathUtils.getString("title.runs.navigationEndpoint.browseEndpoint.browseId", channelObject)
            channelUrl =
                JsonPathUtils.getString("title.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", channelObject)
        }

        var videoListData = JsonPathUtils.getString(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.playlistVideoListRenderer.contents",
            responseObject
        )

        val videoList = ArrayList<VideoItem>()
        // Collects continuation data from the video list; its JSON string becomes params.nextPage
        // and its size sets hasMoreVideo.
        val jsonObject = JsonObject()

        if (!TextUtils.isEmpty(videoListData)) {
            val videoArray = JSONArray(videoListData)

            if (videoArray.length() > 0) {
                val videoArraySize = videoArray.length()

                for (i in 0 until videoArraySize) {
                    var videoObject = videoArray.getJSONObject(i)

                    // Every entry goes through both the continuation parser and the video parser.
                    // Continuation state is keyed by service name alone here, while
                    // parseContinuation keys it by service name plus playlist id.
                    VideoItemParser.parseContinuation(
                        videoObject,
                        RequestParams.getServiceName(params),
                        jsonObject
                    )

                    // An entry for which parseVideoItem returns null is dropped, even if it
                    // carried continuation data.
                    val item = VideoItemParser.parseVideoItem(videoObject)

                    item?.let {
                        val url = JsonPathUtils.getString(
                            "playlistVideoRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.url",
                            videoObject
                        )

                        // Prefers the page-relative watch URL placed under the youtube.com root;
                        // when the entry has no such URL, the item's own url is used.
                        it.originalUrl =
                            if (!TextUtils.isEmpty(url)) {
                                "https://www.youtube.com$url"
                            } else {
                                it.url
                            }

                        VideoItemParser.parseMenu(
                            it,
                            JsonPathUtils.getString("playlistVideoRenderer.menu.menuRenderer.items", videoObject)
                        )
                        videoList.add(it)
                    }
                }
            }
        }
        val playlistInfo = PlaylistInfo()
        val playlistUrlData = params.getString("playlistUrl")
        // The key is CONTINUATION_PREFIX plus the service name plus the playlist id taken from
        // playlistUrl, which is the same key that parseContinuation clears.
        val hasMoreVideo =
            !TextUtils.isEmpty(
                YoutubeParamsMap.getInstance()[(YoutubeParamsMap.CONTINUATION_PREFIX + RequestParams.getServiceName(
                    params
                ) + UrlUtils.getPlaylistId(playlistUrlData))]?.toString()
            )

        playlistInfo.hasMoreVideo = hasMoreVideo
        // hasMoreVideo ends up true exactly when parseContinuation recorded something into
        // jsonObject.
        playlistInfo.hasMoreVideo = jsonObject.size() > 0
        playlistInfo.videoList = videoList
        playlistInfo.channelId = channelId
        playlistInfo.channelUrl = "https://www.youtube.com$channelUrl"
        playlistInfo.channelImage = channelImage
        playlistInfo.channelName = channelName
        playlistInfo.browserId = ""
        playlistInfo.reason = alert
        // This reads the separate playlistId param, while parseContinuation derives id from
        // playlistUrl.
        playlistInfo.id = params.getString("playlistId")
        playlistInfo.url = playlistUrl
        playlistInfo.image = playlistImage
        playlistInfo.title = playlistTitle
        playlistInfo.desc = playlistDesc
        playlistInfo.contentType = ""

        // The helpers run after the main fields are set and each writes its own fields. An
        // exception in one of them skips the helpers after it and ends parseResponse.
        parseStats(responseObject, playlistInfo)
        parseLikeButton(responseObject, playlistInfo)
        parsePrivacy(responseObject, playlistInfo)

        // An empty video list is still returned as a success. It is only logged and reported when
        // reportFlag() is "1" and isReportEnabled allows it.
        if (playlistInfo.videoList.isEmpty()
        ) {
            if ("1" == reportFlag()) {
                if (RequestParams.isReportEnabled(params)) {
                    TimberLogger.setTag(RequestParams.getServiceName(params))
                        .info("parse error: playlistInfo videoList is empty")
                    ErrorReporter().report(
                        RequestParams.getServiceName(params),
                        responseObject.toString(),
                        "parse error: playlistInfo videoList is empty"
                    )
                }
            }
        }

        // nextPage holds the continuation object as a JSON string rather than a nested object, so
        // callers must parse it again, as PlaylistDetailRequest.hasMoreVideo does.
        val content = JsonObject()
        val pageObject = JsonObject().apply {
            addProperty("nextPage", jsonObject.toJsonString())
        }
        content.add("params", pageObject)
        content.add("content", playlistInfo.convertToJson())

        return ResponseBuilder.build(content)
    }

    /**
     * Handles a later page: it clears the stored continuation for this service and playlist, then
     * reads the appended continuation items. A page with neither items nor a message renderer
     * returns -240100 "items is empty". Any exception, JSON errors included, also returns -240100,
     * with the exception's simple class name and the raw response.
     */
    override suspend fun parseContinuation(params: JsonObject, response: String): JsonObject {

        return try {
            val playlistUrlData = params.getString("playlistUrl")
            // playlistId is used both in the state key and as part of the continuation key passed
            // to parseContinuation.
            val playlistId = UrlUtils.getPlaylistId(playlistUrlData)

            // Reset the paging state stored for this service and playlist
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + RequestParams.getServiceName(
                params
            ) + playlistId] = ""
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + RequestParams.getServiceName(
                params
            ) + playlistId] = ""
            val responseObject = JSONObject(response)

            checkResponse(responseObject)

            var itemContent =
                JsonPathUtils.getString(
                    "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
                    responseObject
                )
            val messageRenderer =
                JsonPathUtils.getString(
                    "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.messageRenderer",
                    responseObject
                )

            if (itemContent.isEmpty() && messageRenderer.isEmpty()
            ) {
                return errorResponse(
                    -240100,
                    "items is empty",
                    responseObject.toString()
                )
            }
            // A page with a message renderer and no items gets an empty array, so the result has
            // no videos, an empty nextPage object and hasMoreVideo set to false.
            val itemContentArray = if (itemContent.isEmpty() && messageRenderer.isNotEmpty()) {
                JSONArray()
            } else {
                JSONArray(itemContent)
            }

            val videoList: MutableList<VideoItem> = ArrayList()
            val jsonObject = JsonObject()
            val size = itemContentArray.length()

            for (i in 0 until size) {
                // An entry that is not a JSON object makes getJSONObject throw, and the catch
                // below turns that into -240100.
                val itemObject = itemContentArray.getJSONObject(i)

                // Continuation entries are keyed by service name plus playlist id, so separate
                // playlists of one service keep separate paging state.
                if (itemObject.has("continuationItemRenderer")) {
                    VideoItemParser.parseContinuation(
                        itemObject,
                        RequestParams.getServiceName(params) + playlistId,
                        jsonObject
                    )
                } else {
                    // Entries without a continuationItemRenderer go only to the video parser, and
                    // a null result is dropped.
                    val item: VideoItem? = VideoItemParser.parseVideoItem(itemObject)

                    item?.let {
                        val url = JsonPathUtils.getString(
                            "playlistVideoRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.url",
                            itemObject
                        )

                        it.originalUrl =
                            if (!TextUtils.isEmpty(url)) {
                                "https://www.youtube.com$url"
                            } else {
                                it.url
                            }

                        VideoItemParser.parseMenu(
                            it,
                            JsonPathUtils.getString("playlistVideoRenderer.menu.menuRenderer.items", itemObject)
                        )
                        videoList.add(it)
                    }
                }
            }

            val content = JsonObject()
            val nextParams = JsonObject()

            nextParams.addProperty("nextPage", jsonObject.toJsonString())
            content.add("params", nextParams)

            val info = PlaylistInfo()
            // hasMoreVideo is true only when parseContinuation added something to jsonObject on
            // this page.
            info.hasMoreVideo = !JsonUtils.isEmpty(jsonObject)
            info.videoList = videoList
            // id is derived from playlistUrl again rather than read from the playlistId param.
            info.id =
                UrlUtils.getPlaylistId(params.getString("playlistUrl"))
            content.add("content", info.convertToJson())

            ResponseBuilder.build(content)
        } catch (e: Exception) {
            errorResponse(
                -240100,
                e.javaClass.simpleName,
                response
            )
        }
    }

    /**
     * Both parsers' error paths end here, so the code, the message and the raw content reach
     * ResponseBuilder.buildError unchanged.
     */
    override suspend fun errorResponse(code: Int, message: String, content: String): JsonObject {
        return ResponseBuilder.buildError(code, message, content)
    }
}

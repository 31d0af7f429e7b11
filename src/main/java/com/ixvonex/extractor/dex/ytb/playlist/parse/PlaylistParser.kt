/*
 * Turns a playlist browse response into a PlaylistInfo inside a success envelope, for both the
 * first page and later continuation pages. parseResponse reads the header from the microformat,
 * the owner from the sidebar and the videos from the list renderer, then parseStats,
 * parseLikeState and parsePrivacy fill further fields on the same PlaylistInfo. parseContinuation
 * first blanks this playlist's continuation and click-tracking entries in the shared
 * YoutubeParamsMap, then parses only appended items. Both paths collect continuation data into a
 * nextPage object and return it under params next to the content. Failures are built through
 * errorResponse.
 */
package com.ixvonex.extractor.dex.ytb.playlist.parse

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.hotfix.util.HotFixStringUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.json.UrlUtils
import com.ixvonex.extractor.dex.json.JsonUtils.toJsonString
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class PlaylistParser : BaseRequest() {

    /**
     * Builds the first page of a playlist. Unlike parseContinuation there is no try/catch here, so
     * malformed JSON in the body or in any extracted fragment throws out of this method.
     */
    override suspend fun parseResponse(params: JsonObject, body: String): JsonObject? {
        val rootJson = JSONObject(body)
        // Runs on the root object before any field is read.
        checkResponse(rootJson)
        // HotFixStringUtils.getValue returns a string for a dotted path, and an empty result is
        // treated as missing. Without the microformat renderer no header can be built, so the
        // method stops with -240000 and echoes the whole response.
        val microformatStr = HotFixStringUtils.getValue("microformat.microformatDataRenderer", rootJson)
        if (TextUtils.isEmpty(microformatStr)) {
            return errorResponse(-240000, "contents is empty", rootJson.toString())
        }
        val microformatJson = JSONObject(microformatStr)
        val title = microformatJson.optString("title")
        val desc = HotFixStringUtils.getValue("metadata.playlistMetadataRenderer.description", rootJson)
        // Only a value starting with http: is rewritten, and replace changes every occurrence of
        // http: in it, not just the leading one.
        val url = microformatJson.optString("urlCanonical").let {
            if (it.startsWith("http:")) {
                it.replace("http:", "https:")
            } else {
                it
            }
        }
        val image = VideoItemParser.parseThumbnail(HotFixStringUtils.getValue("thumbnail.thumbnails", microformatJson))
        val reason = VideoItemParser.parseRunsText(HotFixStringUtils.getValue("alerts.alertWithButtonRenderer.text.runs", rootJson))
        // These stay empty when the sidebar has no video owner renderer, so channelUrl below
        // becomes the bare host prefix.
        var channelImage = ""
        var channelName = ""
        var channelId = ""
        var channelPath = ""
        // The owner renderer string is parsed again as a JSON object, so every owner field is read
        // relative to it rather than the root.
        val videoOwnerJsonStr = HotFixStringUtils.getValue("sidebar.playlistSidebarRenderer.items.playlistSidebarSecondaryInfoRenderer.videoOwner.videoOwnerRenderer", rootJson)
        if (!TextUtils.isEmpty(videoOwnerJsonStr)) {
            val videoOwnerJsonObject = JSONObject(videoOwnerJsonStr)
            channelImage = VideoItemParser.parseThumbnail(HotFixStringUtils.getValue("thumbnail.thumbnails", videoOwnerJsonObject))
            channelName = HotFixStringUtils.getValue("title.runs.text", videoOwnerJsonObject)
            channelId = HotFixStringUtils.getValue("title.runs.navigationEndpoint.browseEndpoint.browseId", videoOwnerJsonObject)
            channelPath = HotFixStringUtils.getValue("title.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", videoOwnerJsonObject)
        }
        val videosJsonStr = "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.playlistVideoListRenderer.contents"
        val videosStr = HotFixStringUtils.getValue(videosJsonStr, rootJson)
        val videoList = ArrayList<VideoItem>()
        val nextPage = JsonObject()
        // An absent or empty contents array leaves videoList empty and nextPage empty, which in
        // turn triggers the empty-list report further down.
        if (!TextUtils.isEmpty(videosStr)) {
            val videosJson = JSONArray(videosStr)
            if (videosJson.length() > 0) {
                for (i in 0 until videosJson.length()) {
                    // Every item is offered to both parsers: parseContinuation may write into
                    // nextPage, and parseVideoItem returns null for entries it cannot turn into a
                    // video, which are skipped.
                    val itemJson = videosJson.getJSONObject(i)
                    VideoItemParser.parseContinuation(itemJson, RequestParams.getServiceName(params), nextPage)
                    val videoItem = VideoItemParser.parseVideoItem(itemJson)
                    if (videoItem != null) {
                        // A relative watch path from the item gets the host prefix; when the path
                        // is missing, originalUrl falls back to the url that parseVideoItem
                        // already set.
                        val urlStr = HotFixStringUtils.getValue("playlistVideoRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.url", itemJson)
                        videoItem.originalUrl =
                            if (!TextUtils.isEmpty(urlStr)) "https://www.youtube.com" + urlStr else videoItem.url

                        val menuItems = HotFixStringUtils.getValue("playlistVideoRenderer.menu.menuRenderer.items", itemJson)
                        VideoItemParser.parseMenu(videoItem, menuItems)
                        videoList.add(videoItem)
                    }
                }
            }
        }
        val playlistInfo = PlaylistInfo()
        val tokenKey = YoutubeParamsMap.CONTINUATION_PREFIX + RequestParams.getServiceName(params) + UrlUtils.getPlaylistId(JsonUtils.getString(params, "playlistUrl"))
        val storedToken = YoutubeParamsMap.getInstance().get(tokenKey)
        playlistInfo.hasMoreVideo = !TextUtils.isEmpty(storedToken?.toString())
        playlistInfo.hasMoreVideo = nextPage.size() > 0
        playlistInfo.videoList = videoList
        playlistInfo.channelId = channelId
        playlistInfo.channelUrl = "https://www.youtube.com" + channelPath
        playlistInfo.channelImage = channelImage
        playlistInfo.channelName = channelName
        playlistInfo.browserId = ""
        playlistInfo.reason = reason
        // The first page takes its id straight from the playlistId parameter, whereas continuation
        // pages derive it from playlistUrl.
        playlistInfo.id = JsonUtils.getString(params, "playlistId")
        playlistInfo.url = url
        playlistInfo.image = image
        playlistInfo.title = title
        playlistInfo.desc = desc
        playlistInfo.contentType = ""
        //数量信息
        parseStats(rootJson, playlistInfo)
        //喜欢按钮信息
        parseLikeState(rootJson, playlistInfo)
        //隐私状态
        parsePrivacy(rootJson, playlistInfo)

        // Reporting needs all three conditions: no parsed videos, reportFlag() returning "1", and
        // reporting enabled in params. It logs under the service name tag and sends the raw
        // response body with the message.
        if (playlistInfo.videoList.isEmpty() && "1" == reportFlag() && RequestParams.isReportEnabled(params)) {
            TimberLogger.setTag(RequestParams.getServiceName(params)).info("parse error: playlistInfo videoList is empty")
            ErrorReporter().report(
                RequestParams.getServiceName(params),
                rootJson.toString(),
                "parse error: playlistInfo videoList is empty"
            )
        }

        // The envelope has two members: params holding nextPage and content holding the converted
        // PlaylistInfo.
        return ResponseBuilder.buildSuccess(JsonObject().apply {
            val paramsJsonObj = JsonObject()
            // nextPage is stored as a JSON string property, not as a nested object, so callers
            // have to parse it again to use it.
            paramsJsonObj.addProperty("nextPage", toJsonString(nextPage))
            add("params", paramsJsonObj)
            add("content", playlistInfo.convertToJson())
        })
    }

    /**
     * Parses an appended page. Any Exception thrown inside the try, including JSON parse errors,
     * becomes a -240100 error whose message is the exception's simple class name and whose payload
     * is the raw body.
     */
    override suspend fun parseContinuation(params: JsonObject, body: String): JsonObject? {
        return try {
            val playlistId = UrlUtils.getPlaylistId(JsonUtils.getString(params, "playlistUrl"))
            // Both shared entries are keyed by prefix, service name and playlist id, and they are
            // blanked before the body is parsed, so even a response that later fails leaves them
            // empty.
            YoutubeParamsMap.getInstance().put(YoutubeParamsMap.CONTINUATION_PREFIX + RequestParams.getServiceName(params) + playlistId, "")
            YoutubeParamsMap.getInstance().put(YoutubeParamsMap.CLICK_TRACKING_PREFIX + RequestParams.getServiceName(params) + playlistId, "")
            val rootJson = JSONObject(body)
            checkResponse(rootJson)
            val videoContinuationContentStr = "onResponseReceivedActions.appendContinuationItemsAction.continuationItems"
            val contentContinuationStr = HotFixStringUtils.getValue(videoContinuationContentStr, rootJson)
            val messageRenderer = HotFixStringUtils.getValue("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.messageRenderer", rootJson)
            // Only when both the appended items and a message renderer are missing is this an
            // error; a message alone yields a page with no videos.
            if (TextUtils.isEmpty(contentContinuationStr) && TextUtils.isEmpty(messageRenderer)) {
                return errorResponse(-240100, "items is empty", rootJson.toString())
            }
            // Only a message and no items: treat as an empty page
            val continuationItems = if (TextUtils.isEmpty(contentContinuationStr) && !TextUtils.isEmpty(messageRenderer)) {
                JSONArray()
            } else {
                JSONArray(contentContinuationStr)
            }
            val videoList = ArrayList<VideoItem>()
            val nextPage = JsonObject()
            // Unlike the first page, an item holding continuationItemRenderer is used only for
            // nextPage and never parsed as a video. The second argument here is the service name
            // followed by the playlist id.
            for (i in 0 until continuationItems.length()) {
                val itemJson = continuationItems.getJSONObject(i)
                if (itemJson.has("continuationItemRenderer")) {
                    VideoItemParser.parseContinuation(itemJson, RequestParams.getServiceName(params) + playlistId, nextPage)
                } else {
                    val playlistVideoItem = VideoItemParser.parseVideoItem(itemJson)
                    if (playlistVideoItem != null) {
                        val itemUrlStr = HotFixStringUtils.getValue("playlistVideoRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.url", itemJson)
                            playlistVideoItem.originalUrl = if (!TextUtils.isEmpty(itemUrlStr)) "https://www.youtube.com" + itemUrlStr else playlistVideoItem.url
                        VideoItemParser.parseMenu(playlistVideoItem, HotFixStringUtils.getValue("playlistVideoRenderer.menu.menuRenderer.items", itemJson))
                        videoList.add(playlistVideoItem)
                    }
                }
            }


            return ResponseBuilder.buildSuccess(JsonObject().apply {
                val paramsJsonObj = JsonObject()
                paramsJsonObj.addProperty("nextPage", toJsonString(nextPage))
                add("params", paramsJsonObj)
                val playlistInfo = PlaylistInfo()
                // hasMoreVideo follows whether nextPage received anything during the loop, so a
                // message-only page reports false.
                playlistInfo.hasMoreVideo = !JsonUtils.isEmpty(nextPage)
                playlistInfo.videoList = videoList
                playlistInfo.id = UrlUtils.getPlaylistId(JsonUtils.getString(params, "playlistUrl"))
                add("content", playlistInfo.convertToJson())
            })
        } catch (e: Exception) {
            errorResponse(
                    -240100,
                    e.javaClass.simpleName,
                    body
            )
        }
    }


    /**
     * Every error in this class goes through here, passing code, message and raw response
     * unchanged to ResponseBuilder.buildError.
     */
    override suspend fun errorResponse(code: Int, message: String, response: String) =
        ResponseBuilder.buildError(code, message, response)

    /**
     * Reads the sidebar toggle button. isLike is set whenever that button exists, but the like and
     * remove-like fields are written only when the default icon type is PLAYLIST_ADD; for any
     * other icon they keep their defaults.
     */
    private fun parseLikeState(rootJson: JSONObject, info: PlaylistInfo) {
        val jsonStr =
            "sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.menu.menuRenderer.topLevelButtons.toggleButtonRenderer"
        val topLevelButtonRendererJsonStr = HotFixStringUtils.getValue(jsonStr, rootJson)
        if (!TextUtils.isEmpty(topLevelButtonRendererJsonStr)) {
            val toggleButtonRendererJson = JSONObject(topLevelButtonRendererJsonStr)
            val defaultIcon = toggleButtonRendererJson.optJSONObject("defaultIcon")
            // A missing defaultIcon object gives an empty icon type, which fails the PLAYLIST_ADD
            // check.
            val defaultIconStr = defaultIcon?.optString("iconType") ?: ""
            info.isLike = toggleButtonRendererJson.optBoolean("isToggled")
            if ("PLAYLIST_ADD" == defaultIconStr) {
                val statusJsonStr = "defaultServiceEndpoint.likeEndpoint.status"
                // status is read from the default endpoint only, and any value other than "LIKE",
                // including empty, takes the swapped branch.
                val status = HotFixStringUtils.getValue(statusJsonStr, toggleButtonRendererJson)
                var likeUrl: String
                var likeTrackingParams: String
                var likeEndpoint: String
                var removeLikeUrl: String
                var removeLikeTrackingParams: String
                var removeLikeEndpoint: String

                val likeUrlJsonStr = "defaultServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl"
                val removeLikeUrlJsonStr = "toggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl"
                // A "LIKE" default endpoint likes, so the toggled one removes the like; otherwise the roles are swapped
                if ("LIKE" == status) {
                    likeUrl = HotFixStringUtils.getValue(likeUrlJsonStr, toggleButtonRendererJson)
                    likeTrackingParams = HotFixStringUtils.getValue("defaultServiceEndpoint.clickTrackingParams", toggleButtonRendererJson)
                    likeEndpoint = HotFixStringUtils.getValue("defaultServiceEndpoint.likeEndpoint", toggleButtonRendererJson)
                    removeLikeUrl = HotFixStringUtils.getValue(removeLikeUrlJsonStr, toggleButtonRendererJson)
                    removeLikeTrackingParams = HotFixStringUtils.getValue("toggledServiceEndpoint.clickTrackingParams", toggleButtonRendererJson)
                    removeLikeEndpoint = HotFixStringUtils.getValue("toggledServiceEndpoint.likeEndpoint", toggleButtonRendererJson)
                } else {
                    likeUrl = HotFixStringUtils.getValue(removeLikeUrlJsonStr, toggleButtonRendererJson)
                    likeTrackingParams = HotFixStringUtils.getValue("toggledServiceEndpoint.clickTrackingParams", toggleButtonRendererJson)
                    likeEndpoint = HotFixStringUtils.getValue("toggledServiceEndpoint.likeEndpoint", toggleButtonRendererJson)
                    removeLikeUrl = HotFixStringUtils.getValue(likeUrlJsonStr, toggleButtonRendererJson)
                    removeLikeTrackingParams = HotFixStringUtils.getValue("defaultServiceEndpoint.clickTrackingParams", toggleButtonRendererJson)
                    removeLikeEndpoint = HotFixStringUtils.getValue("defaultServiceEndpoint.likeEndpoint", toggleButtonRendererJson)
                }
                // All six fields are assigned together, so in the PLAYLIST_ADD case they always
                // come from one branch.
                info.likeUrl = likeUrl
                info.likeTrackingParams = likeTrackingParams
                info.likeEndpoint = likeEndpoint
                info.removeLikeUrl = removeLikeUrl
                info.removeLikeTrackingParams = removeLikeTrackingParams
                info.removeLikeEndpoint = removeLikeEndpoint
            }
        }
    }

    /**
     *  解析数量
     */
    private fun parseStats(rootJson: JSONObject, info: PlaylistInfo) {
        val statsJsonStr =
            "sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.stats"
            val statsJsonArrayStr = HotFixStringUtils.getValue(statsJsonStr, rootJson)
        if (!TextUtils.isEmpty(statsJsonArrayStr)) {
            val jsonArray = JSONArray(statsJsonArrayStr)
            // Entries are matched by position, not by content: index 0 goes to videoCount through
            // the runs text, index 1 to viewCount from simpleText, index 2 to lastUpdateTime, and
            // any further entries are ignored. With only two entries, lastUpdateTime keeps its
            // default.
            val size = jsonArray.length()
            for (i in 0 until size) {
                val childJsonObject = jsonArray.getJSONObject(i)
                when (i) {
                    0 -> {
                        val runsStr = HotFixStringUtils.getValue("runs", childJsonObject)
                        info.videoCount = VideoItemParser.parseRunsText(runsStr)
                    }
                    1 -> {
                        val simpleText = HotFixStringUtils.getValue("simpleText", childJsonObject)
                        info.viewCount = simpleText
                    }
                    2 -> {
                        val runs = childJsonObject.optJSONArray("runs")
                        // Takes the text of the second run; when runs is missing or has fewer than
                        // two entries, the time becomes an empty string.
                        val time = runs?.optJSONObject(1)?.optString("text")
                            ?: ""
                        info.lastUpdateTime = time
                    }
                }
            }
        }
    }

    /**
     * Stores the icon type of the selected privacy dropdown entry. If no entry is selected, or the
     * form or entries are missing, privacySelected keeps its default.
     */
    private fun parsePrivacy(rootJson: JSONObject, info: PlaylistInfo) {
        val privacyFormRendererJsonStr =
            "sidebar.playlistSidebarRenderer.items.playlistSidebarPrimaryInfoRenderer.privacyForm"
        val privacyFormRendererStr = HotFixStringUtils.getValue(privacyFormRendererJsonStr, rootJson)
        if (!TextUtils.isEmpty(privacyFormRendererStr)) {
            val privacyFormRendererJson = JSONObject(privacyFormRendererStr)
            val entriesStr = HotFixStringUtils.getValue("dropdownFormFieldRenderer.dropdown.dropdownRenderer.entries", privacyFormRendererJson)
            if (!TextUtils.isEmpty(entriesStr)) {
                val entriesJsonArray = JSONArray(entriesStr)
                for (i in 0 until entriesJsonArray.length()) {
                    // Entries without a privacyDropdownItemRenderer object are skipped rather than
                    // failing.
                    val privacyDropdownItemRendererJson = entriesJsonArray.getJSONObject(i).optJSONObject("privacyDropdownItemRenderer")
                    if (privacyDropdownItemRendererJson != null && privacyDropdownItemRendererJson.optBoolean("isSelected")) {
                        val iconJsonObject = privacyDropdownItemRendererJson.optJSONObject("icon")
                        // A selected entry without an icon object still ends the search and stores
                        // an empty string.
                        val iconString = iconJsonObject?.optString("iconType") ?: ""
                        info.privacySelected = iconString
                        // The first selected entry wins; later entries are never examined.
                        break
                    }
                }
            }
        }
    }
}

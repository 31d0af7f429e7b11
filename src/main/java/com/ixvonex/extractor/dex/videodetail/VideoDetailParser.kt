/*
 * Parses a watch page, given either as HTML with embedded script JSON or as a JSON array of
 * response objects, into one VideoDetail and returns it inside a success response. parseResponse
 * finds the player response and the initial data first. It then hands the player response to
 * parseVideoDetail and resolveSignature, and the initial data to parseRecommendList,
 * parseNextContents and parsePlaylist, which all write into the same VideoDetail. Side state goes
 * to the YoutubeParamsMap singleton (the xsrf token and the recommendation continuation) and, when
 * none is set, to ConfigStore's player script URL. The helpers must run in this order, because
 * resolveSignature and parseNextContents read fields that parseVideoDetail sets.
 */
package com.ixvonex.extractor.dex.videodetail

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.config.ConfigStore
import com.ixvonex.extractor.dex.media.VideoInfo
import com.ixvonex.extractor.dex.adult.PlayerLoader
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.hotfix.util.HotFixStringUtils
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.StringUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.json.UnicodeUtil
import com.ixvonex.extractor.dex.json.UrlUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Turns a watch-page response into a VideoDetail, plus the paging params for recommendations and
 * comments. parseContinuation always fails, so later pages are only reachable through the "params" this
 * returns.
 */
class VideoDetailParser : BaseRequest() {

    /**
     * Either branch must leave both playerResponse and response non-empty, or an error with code
     * -110000 is returned. The result is a success whose "content" is the converted VideoDetail
     * and whose "params" carries the recommendation and comment paging objects as JSON strings.
     */
    override suspend fun parseResponse(
        requestJson: JsonObject,
        webStr: String
    ): JsonObject? {
        // These start as null and are filled by whichever input branch runs, so the single
        // emptiness check below covers both input shapes.
        var playerResponse: JSONObject? = null
        var response: JSONObject? = null
        var xsrfToken: String? = null

        // Either a web page with embedded JSON or a JSON array response
        if (!webStr.startsWith("[")) {
            // Each marker locates a JSON value inside the page script: the player response and the
            // initial data.
            val playerResponseNode = HotFixStringUtils.extractJson(webStr, "var ytInitialPlayerResponse = ")
            val initialDataNode = HotFixStringUtils.extractJson(webStr, "var ytInitialData = ")
            // The token is the text between "XSRF_TOKEN":" and the next quote. It is used later as
            // the key-bound value in YoutubeParamsMap and passed to PlayerLoader.
            xsrfToken = HotFixStringUtils.substrBetween(webStr, "\"XSRF_TOKEN\":\"", "\"")
            // With no player script stored (no home page loaded yet), the page's own is stored.
            val jsUrl = HotFixStringUtils.substrBetween(webStr, "\"jsUrl\":\"", "\"")
            if (ConfigStore.playerJsUrl == null && jsUrl.isNotEmpty()) ConfigStore.update(ConfigStore.sts, "https://www.youtube.com$jsUrl")
            // Both embedded nodes must be present. A page with only one of them is treated the
            // same as a page with neither.
            if (!JsonUtils.isNullOrEmpty(playerResponseNode) && !JsonUtils.isNullOrEmpty(initialDataNode)) {
                // The nodes are re-parsed from their string form into org.json objects, because
                // every helper below reads JSONObject and JSONArray.
                playerResponse = JSONObject(playerResponseNode.toString())
                response = JSONObject(initialDataNode.toString())
            } else {
                // The message joins a shortened head of the page and the request URL with ">>", so
                // the log shows what kind of page came back and for which request.
                val msg =
                    StringUtils.truncate(webStr, 15) + ">>" + JsonUtils.getString(requestJson, "url")
                return errorResponse(-110000, msg, webStr)
            }
        } else {
            // The JSONArray constructor throws JSONException on text that starts with "[" but is
            // not a valid array. Nothing in this method catches it.
            val webNode = JSONArray(webStr)
            if (JsonUtils.isEmpty(webNode)) {
                return errorResponse(-110000, "response is empty", webStr)
            }
            // Only the exact substring "&pbj=1&has_verified=1" is removed. For example,
            // "...watch?v=abc&pbj=1&has_verified=1" becomes "...watch?v=abc". The stored value is
            // what originalUrl and the xsrf key are built from below.
            requestJson.addProperty(
                "url",
                JsonUtils.getString(requestJson, "url").replace("&pbj=1&has_verified=1", "")
            )
            // The token defaults to empty so that it is non-null even when no array element
            // carries "xsrf_token", which the !! below relies on.
            xsrfToken = ""
            val nodeLength = webNode.length()
            // Every element is scanned. Non-object elements are skipped, and a later element with
            // the same key replaces an earlier one. An element holding both keys is taken only as
            // playerResponse, so its xsrf_token is not read.
            for (i in 0 until nodeLength) {
                val tmpNode = webNode.optJSONObject(i) ?: continue
                if (tmpNode.has("playerResponse")) {
                    playerResponse = tmpNode.optJSONObject("playerResponse")
                } else if (tmpNode.has("response")) {
                    response = tmpNode.optJSONObject("response")
                    // Unicode escape sequences inside the token are turned back into characters
                    // before it is stored.
                    xsrfToken = UnicodeUtil.unicodeToString(tmpNode.optString("xsrf_token"))
                }
            }
        }

        // This guards the two !! conversions below. A missing or empty object from either branch
        // ends parsing here with -110000.
        if (JsonUtils.isEmpty(playerResponse) || JsonUtils.isEmpty(response)) {
            return errorResponse(-110000, "response is null or empty", webStr)
        }
        val notNullPlayerResponse: JSONObject = playerResponse!!
        val notNullResponse: JSONObject = response!!

        // checkResponse from BaseRequest is given the initial data before any field is read from
        // it.
        checkResponse(notNullResponse)

        // commentParam and recommendContinuationParams stay empty unless a helper finds both a
        // token and click-tracking params. When empty, they are still serialized into the returned
        // params.
        val videoDetail = VideoDetail()
        val commentParam = JsonObject()
        val recommendContinuationParams = JsonObject()

        // This reads the URL after the array branch may have stripped its suffix, so the HTML and
        // array inputs for one video can yield the same originalUrl.
        val originalUrl = JsonUtils.getString(requestJson, "url")
        val youtubeParamsMap = YoutubeParamsMap.getInstance()
        // The key is xsrfTokenKey followed by the exact URL string, so a later lookup must use the
        // identical URL. Any differing character gives a different key.
        youtubeParamsMap.put(YoutubeParamsMap.xsrfTokenKey + originalUrl, xsrfToken!!)

        // parseVideoDetail must come first: resolveSignature reads id, title, duration, viewCount
        // and the manifest URLs that it sets, and parseNextContents checks isLive.
        parseVideoDetail(originalUrl, videoDetail, notNullPlayerResponse)
        // The returned VideoInfo is ignored here. Its results reach the caller only through the
        // fields this call writes back onto videoDetail.
        resolveSignature(requestJson, notNullPlayerResponse, videoDetail, xsrfToken)

        // The value is empty unless the player response has a paid-offer error screen. It is
        // logged when present and passed on so that the comment report skips
        // "sponsors_only_video".
        val offerId = HotFixStringUtils.getValue(
            "playabilityStatus.errorScreen.playerLegacyDesktopYpcOfferRenderer.offerId",
            notNullPlayerResponse
        )
        if (offerId.isNotEmpty()) {
            Analytics.getLogger().log("vip_exclusive", Pair("offerId", offerId), Pair("url", originalUrl))
        }

        // Besides returning the items, this call fills recommendContinuationParams and the
        // "videoDetail" continuation entries in YoutubeParamsMap.
        val videoItemList = parseRecommendList(notNullResponse, recommendContinuationParams)
        videoDetail.videoItemList = videoItemList

        // This call reads the VideoDetail fields already set, such as isLive and likeParams, and
        // overwrites channelName with the owner name from the initial data.
        parseNextContents(originalUrl, videoDetail, commentParam, notNullResponse, requestJson, offerId)

        // playlistInfo is assigned even when the page has no playlist. In that case title and id
        // are empty and the video list has no items.
        parsePlaylist(videoDetail, notNullResponse)

        val data = JsonObject()
        val params = JsonObject()
        data.add("content", videoDetail.convertToJson())
        // Both paging objects are stored as strings rather than nested objects. A caller must
        // parse them again to read "continuation" or "endpoint".
        params.addProperty("nextPage", JsonUtils.toJsonString(recommendContinuationParams))
        params.addProperty("commentList", JsonUtils.toJsonString(commentParam))
        data.add("params", params)
        return ResponseBuilder.success(data)
    }

    /**
     * Runs PlayerLoader.analyse on the player response and links the result with videoDetail in
     * both directions. The metadata is copied onto the VideoInfo, the sign fields are copied back
     * only on success, and the VideoInfo is kept as analyseInfo.
     */
    private suspend fun resolveSignature(
        requestJson: JsonObject,
        playerResponse: JSONObject,
        videoDetail: VideoDetail,
        xsrfToken: String
    ): VideoInfo {
        // The id falls back to the one extracted from the request URL when parseVideoDetail found
        // none, for example when "videoDetails" was missing or its reads threw.
        if (videoDetail.id.isEmpty()) {
            val videoId = UrlUtils.extractVideoId(JsonUtils.getString(requestJson, "url"))
            videoDetail.id = videoId
        }
        // The sts comes from the request, not from ConfigStore. It is passed to analyse and, on
        // success, kept as playbackSts.
        val sts = JsonUtils.getString(requestJson, "sts")
        val videoInfo = PlayerLoader.analyse(
            requestJson,
            playerResponse,
            videoDetail.id,
            xsrfToken,
            sts
        )
        // The metadata is copied from videoDetail, so it reflects only what parseVideoDetail set.
        // duration and viewCount become strings, so a missing count of 0L gives "0".
        videoInfo.id = videoDetail.id
        videoInfo.url = videoDetail.url
        videoInfo.image = videoDetail.image
        videoInfo.title = videoDetail.title
        videoInfo.author = videoDetail.channelName
        videoInfo.duration = videoDetail.duration.toString()
        videoInfo.viewCount = videoDetail.viewCount.toString()
        videoInfo.publishAt = videoDetail.publishAt
        videoInfo.isLive = videoDetail.isLive
        videoInfo.dashManifestUrl = videoDetail.dashManifestUrl
        videoInfo.hlsManifestUrl = videoDetail.hlsManifestUrl
        videoInfo.checkType = "youtube"
        // Both flags must be true. Otherwise playbackSts and the sign fields keep their previous
        // values on videoDetail. The mapping is embedUrl to signSource, sts to signSts, playerUrl
        // to signFunc and lengthSeconds to signFuncTime.
        if (videoInfo.isSuccessful && videoInfo.processed) {
            videoDetail.playbackSts = sts
            videoDetail.signSource = videoInfo.embedUrl
            videoDetail.signSts = videoInfo.sts
            videoDetail.signFunc = videoInfo.playerUrl
            videoDetail.signFuncTime = videoInfo.lengthSeconds
            TimberLogger.info(
                "PVideoDetailParser sign videoId: %s, playbackSts: %s, signSts: %s, signSource: %s",
                videoDetail.id, videoDetail.playbackSts, videoDetail.signSts, videoDetail.signSource
            )
        }
        // These lines run after parseVideoDetail, so the analysed status and msg replace the
        // playabilityStatus and the joined reason taken from the player response.
        videoDetail.analyseInfo = videoInfo
        videoDetail.playabilityStatus = videoInfo.status
        videoDetail.reason = videoInfo.msg
        return videoInfo
    }

    /**
     * Reads tracking URLs, videoDetails, microformat, streamingData, playabilityStatus and
     * playerConfig into locals, then assigns them all at the end. A JSONException thrown during
     * the reads is logged and leaves every field of videoDetail as it was, because no assignment
     * has happened yet.
     */
    private fun parseVideoDetail(originalUrl: String, videoDetail: VideoDetail, playerResponse: JSONObject) {
        try {
            // A missing "playbackTracking" gives null here, which is passed straight to the
            // getValue calls below.
            val responseUrlNode = playerResponse.optJSONObject("playbackTracking")
            val qoeUrl = HotFixStringUtils.getValue("qoeUrl.baseUrl", responseUrlNode)
            val videoStatsPlaybackUrl = HotFixStringUtils.getValue("videostatsPlaybackUrl.baseUrl", responseUrlNode)
            val videoStatsWatchtimeUrl = HotFixStringUtils.getValue("videostatsWatchtimeUrl.baseUrl", responseUrlNode)
            val atrUrl = HotFixStringUtils.getValue("atrUrl.baseUrl", responseUrlNode)
            val setAwesomeUrl = HotFixStringUtils.getValue("setAwesomeUrl.baseUrl", responseUrlNode)
            val ptrackingUrl = HotFixStringUtils.getValue("ptrackingUrl.baseUrl", responseUrlNode)

            val playerDetail = playerResponse.optJSONObject("videoDetails")

            val id = JsonUtils.getString(playerDetail, "videoId")
            // The thumbnail is chosen by VideoItemParser.parseThumbnail from the
            // "thumbnail.thumbnails" array of videoDetails.
            val img = VideoItemParser.parseThumbnail(HotFixStringUtils.getJsonArray("thumbnail.thumbnails", playerDetail))
            val duration = JsonUtils.getString(playerDetail, "lengthSeconds")
            val channelName = JsonUtils.getString(playerDetail, "author")
            val viewCount = JsonUtils.getString(playerDetail, "viewCount")
            val publishAt = HotFixStringUtils.getValue("microformat.playerMicroformatRenderer.uploadDate", playerResponse)
            // The microformat title is preferred, and the plain videoDetails title is used only
            // when that one is empty.
            var title = HotFixStringUtils.getValue("microformat.playerMicroformatRenderer.title.simpleText", playerResponse)
            if (TextUtils.isEmpty(title)) {
                title = JsonUtils.getString(playerDetail, "title")
            }
            val isLive = JsonUtils.getBoolean(playerDetail, "isLive")
            val isUpcoming = JsonUtils.getBoolean(playerDetail, "isUpcoming")

            val streamingData = playerResponse.optJSONObject("streamingData")
            val dashManifestUrl = JsonUtils.getString(streamingData, "dashManifestUrl")
            val hlsManifestUrl = JsonUtils.getString(streamingData, "hlsManifestUrl")

            val playabilityNode = playerResponse.optJSONObject("playabilityStatus")
            val playabilityStatus = JsonUtils.getString(playabilityNode, "status")
            val playabilityReason = JsonUtils.getString(playabilityNode, "reason")
            val subtitle = HotFixStringUtils.getValue(
                "liveStreamability.liveStreamabilityRenderer.offlineSlate.liveStreamOfflineSlateRenderer.subtitleText.simpleText",
                playabilityNode
            )

            // A missing start offset becomes "0", so startSeconds is never empty.
            var startSeconds = HotFixStringUtils.getValue("playerConfig.playbackStartConfig.startSeconds", playerResponse)
            if (TextUtils.isEmpty(startSeconds)) {
                startSeconds = "0"
            }

            // The watch-later add and remove commands are read from the porting node under
            // webPlayerConfig. Every value is empty when that node is absent.
            val webPlayerActionsNode = HotFixStringUtils.getJsonObject("playerConfig.webPlayerConfig.webPlayerActionsPorting", playerResponse)
            val watchLaterUrl = HotFixStringUtils.getValue("addToWatchLaterCommand.commandMetadata.webCommandMetadata.apiUrl", webPlayerActionsNode)

            val watchLaterTrackingParams = HotFixStringUtils.getValue("addToWatchLaterCommand.clickTrackingParams", webPlayerActionsNode)
            val addToWatchLaterEndPoint = HotFixStringUtils.getValue("addToWatchLaterCommand.playlistEditEndpoint", webPlayerActionsNode)
            val removeFromWatchLaterEndPoint =
                HotFixStringUtils.getValue("removeFromWatchLaterCommand.playlistEditEndpoint", webPlayerActionsNode)

            videoDetail.qoeUrl = qoeUrl
            videoDetail.videoStatsPlaybackUrl = videoStatsPlaybackUrl
            videoDetail.videoStatsWatchtimeUrl = videoStatsWatchtimeUrl
                .replace("s.youtube", "www.youtube")
            videoDetail.atrUrl = atrUrl
            videoDetail.setAwesomeUrl = setAwesomeUrl
            videoDetail.ptrackingUrl = ptrackingUrl
            videoDetail.id = id
            videoDetail.title = title
            videoDetail.image = img
            // url is rebuilt from the id alone, which drops list or time parameters. originalUrl
            // keeps the request URL as it was given.
            videoDetail.url = "https://www.youtube.com/watch?v=$id"
            videoDetail.originalUrl = originalUrl
            videoDetail.channelName = channelName
            // viewCount and duration use 0 as the fallback when the text is empty or not a number.
            videoDetail.viewCount = BooleanParser.parseLong(viewCount, 0L)
            videoDetail.uploadDate = publishAt
            videoDetail.duration = BooleanParser.parseLong(duration, 0L)
            videoDetail.playabilityStatus = playabilityStatus
            // The reason and the offline-slate subtitle are joined with a hyphen, so two empty
            // values give "-". resolveSignature later overwrites this field.
            videoDetail.reason = "$playabilityReason-$subtitle"
            videoDetail.startSeconds = startSeconds
            videoDetail.isWatchLater = false
            videoDetail.watchLaterUrl = watchLaterUrl
            videoDetail.watchLaterTrackingParams = watchLaterTrackingParams
            videoDetail.addToWatchLaterEndPoint = addToWatchLaterEndPoint
            videoDetail.removeFromWatchLaterEndPoint = removeFromWatchLaterEndPoint
            videoDetail.isUpcoming = isUpcoming
            // An upcoming video also counts as live. This turns on the live view-count parsing in
            // parseNextContents and turns off the missing-comments and missing-like reports.
            videoDetail.isLive = isLive || isUpcoming
            videoDetail.dashManifestUrl = dashManifestUrl
            videoDetail.hlsManifestUrl = hlsManifestUrl
        } catch (e: JSONException) {
            TimberLogger.setTag("PVideoDetailParser").errorWithThrowable(e, "parseVideoDetail exception")
        }
    }

    /**
     * Walks the watch-next contents and dispatches on the renderer each element holds: primary
     * info (views, date, like buttons), secondary info (channel, description, subscribe) or item
     * section (comments). It then sends error reports when parameters a client would need are
     * missing.
     */
    private fun parseNextContents(
        originalUrl: String,
        videoDetail: VideoDetail,
        commentParam: JsonObject,
        response: JSONObject,
        requestJson: JsonObject,
        offerId: String
    ) {
        var textCommentsHeader = ""
        // With no contents array, a report is sent and the method returns before any field is set,
        // so none of the reports at the end run.
        val contentArray = HotFixStringUtils.getJsonArray("contents.twoColumnWatchNextResults.results.results.contents", response)
        if (JsonUtils.isNullOrEmpty(contentArray)) {
            ErrorReporter().report(RequestParams.getUrl(requestJson), response.toString(), "parse error: videoDetail, contentArray isNullOrEmpty")
            return
        }
        val length = contentArray!!.length()
        for (i in 0 until length) {
            // getJSONObject throws JSONException for a non-object element. Nothing in this method
            // or in parseResponse catches it.
            val contentsData = contentArray.getJSONObject(i)
            if (contentsData.has("videoPrimaryInfoRenderer")) {
                // The short text is preferred, and the joined runs of the full view count are used
                // only when it is missing.
                var shortViewCount = HotFixStringUtils.getValue("videoPrimaryInfoRenderer.viewCount.videoViewCountRenderer.shortViewCount.simpleText", contentsData)
                if (TextUtils.isEmpty(shortViewCount)) {
                    shortViewCount = VideoItemParser.parseRunsText(
                            HotFixStringUtils.getJsonArray("videoPrimaryInfoRenderer.viewCount.videoViewCountRenderer.viewCount.runs", contentsData))
                }
                // For live and upcoming videos, the number comes from the digits of the full
                // view-count runs. Text with no digits, such as "No views", is mapped to "0"
                // first. The English lowercase makes the match case-insensitive.
                if (videoDetail.isLive) {
                    val lastViewCount = VideoItemParser.parseRunsText(HotFixStringUtils.getJsonArray("videoPrimaryInfoRenderer.viewCount.videoViewCountRenderer.viewCount.runs", contentsData))
                    val lastViewCountText = lastViewCount.lowercase(Locale.ENGLISH)
                    var viewCountText = lastViewCount
                    if (lastViewCountText.contains("no views")) {
                        viewCountText = "0"
                    }
                    videoDetail.viewCount = BooleanParser.getDigits(viewCountText).toLong()
                }
                val publishAt = HotFixStringUtils.getValue("videoPrimaryInfoRenderer.dateText.simpleText", contentsData)
                val buttonsNode = HotFixStringUtils.getJsonArray("videoPrimaryInfoRenderer.videoActions.menuRenderer.topLevelButtons", contentsData)
                // Like and dislike fields come from the top-level toggle buttons. If there are
                // none, likeParams stays empty, which feeds the like report below.
                parseVideoActions(videoDetail, buttonsNode)
                videoDetail.shortViewCount = shortViewCount
                videoDetail.publishAt = publishAt
            } else if (contentsData.has("videoSecondaryInfoRenderer")) {
                TimberLogger.setTag("PVideoDetailParser").info("parse subscriber begin")
                // The subscriber text and the subscribe and unsubscribe endpoints are read from
                // the owner and subscribe-button nodes.
                val subscriberCount = parseSubscriberCount(contentsData)
                val subscribeNode = HotFixStringUtils.getJsonObject("videoSecondaryInfoRenderer.subscribeButton.subscribeButtonRenderer", contentsData)
                val isSubscribed = HotFixStringUtils.getValue("subscribed", subscribeNode)
                val subscribeUrl = HotFixStringUtils.getValue("onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl", subscribeNode)
                val subscribeParam = HotFixStringUtils.getValue("onSubscribeEndpoints.subscribeEndpoint", subscribeNode)
                val subscribeClickParam = HotFixStringUtils.getValue("onSubscribeEndpoints.clickTrackingParams", subscribeNode)

                var unsubscribeUrl = ""
                var unsubscribeParam = ""
                var unsubscribeClickParam = ""
                // The unsubscribe service endpoint sits inside the confirm dialog of the
                // unsubscribe popup. When that path is absent, the three unsubscribe values stay
                // empty.
                val unsubscribeObj = HotFixStringUtils.getJsonObject(
                    "onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                    subscribeNode
                )
                if (!JsonUtils.isEmpty(unsubscribeObj)) {
                    unsubscribeUrl = HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", unsubscribeObj)
                    unsubscribeParam = HotFixStringUtils.getValue("unsubscribeEndpoint", unsubscribeObj)
                    unsubscribeClickParam = HotFixStringUtils.getValue("clickTrackingParams", unsubscribeObj)
                }

                TimberLogger.setTag("PVideoDetailParser")
                    .info("parse videoDetail subscriber, isSubscribed: $isSubscribed, subscribeParam: $subscribeParam, unsubscribeParam: $unsubscribeParam")

                val owner = HotFixStringUtils.getJsonObject("videoSecondaryInfoRenderer.owner.videoOwnerRenderer", contentsData)
                var channelIcon = VideoItemParser.parseThumbnail(HotFixStringUtils.getJsonArray("thumbnail.thumbnails", owner))

                val channelName = HotFixStringUtils.getValue("title.runs.text", owner)

                var channelUrl = HotFixStringUtils.getValue("title.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", owner)

                val channelId = HotFixStringUtils.getValue("title.runs.navigationEndpoint.browseEndpoint.browseId", owner)
                val description = HotFixStringUtils.getJsonArray("videoSecondaryInfoRenderer.description.runs", contentsData)
                videoDetail.des = parseDescription(description)
                videoDetail.subscriberCount = subscriberCount
                // A missing or unparseable "subscribed" value gives false.
                videoDetail.isSubscribed = BooleanParser.parseBoolean(isSubscribed, false)
                videoDetail.subscribeUrl = subscribeUrl
                videoDetail.subscribeParam = subscribeParam
                videoDetail.subscribeClickParams = subscribeClickParam
                videoDetail.unsubscribeUrl = unsubscribeUrl
                videoDetail.unsubscribeParam = unsubscribeParam
                videoDetail.unsubscribeClickParams = unsubscribeClickParam
                if (!channelIcon.startsWith("http")) {
                    channelIcon = "https:$channelIcon"
                }
                videoDetail.channelIcon = channelIcon
                // This replaces the author name that parseVideoDetail took from the player
                // response.
                videoDetail.channelName = channelName
                if (!channelUrl.startsWith("http")) {
                    channelUrl = "https://www.youtube.com$channelUrl"
                }
                videoDetail.channelUrl = channelUrl
                videoDetail.channelId = channelId
                videoDetail.isWatchLater = false
            } else if (contentsData.has("itemSectionRenderer")) {
                // Only the last item section's header text is kept. An endpoint found here goes
                // into commentParam, and without one the message text (for example, comments
                // turned off) is stored instead.
                textCommentsHeader = HotFixStringUtils.getValue("itemSectionRenderer.contents.commentsEntryPointHeaderRenderer.simpleboxPlaceholder.runs.text", contentsData)
                val commentContinuationEndpoint = HotFixStringUtils.getJsonObject("itemSectionRenderer.contents.continuationItemRenderer.continuationEndpoint", contentsData)
                if (!JsonUtils.isEmpty(commentContinuationEndpoint)) {
                    saveCommentsContinuation(originalUrl, commentParam, commentContinuationEndpoint)
                } else {
                    videoDetail.commentsText =
                        HotFixStringUtils.getValue("itemSectionRenderer.contents.messageRenderer.text.runs.text", contentsData)
                }
            }
        }

        // Reports missing comment params only when no continuation was saved, the video is not
        // live, the request reports (isReportEnabled), neither message nor header text was found,
        // and the offer is not "sponsors_only_video".
        if (JsonUtils.isEmpty(commentParam) && !videoDetail.isLive && RequestParams.isReportEnabled(requestJson)) {
            // commentsText is checked for both null and empty, because parseNextContents sets it
            // only when a section without a continuation endpoint is seen.
            val cmText = videoDetail.commentsText
            if ((cmText == null || cmText.isEmpty())
                && textCommentsHeader.isEmpty()
                && "sponsors_only_video" != offerId
            ) {
                ErrorReporter().report(RequestParams.getUrl(requestJson), response.toString(), "parse error: videoDetail, comments params isNullOrEmpty")
            }
        }

        // The like and subscribe reports apply only to logged-in requests with reportFlag()
        // equal to "1".
        if (RequestParams.isLogin(requestJson) && "1" == reportFlag()
            && videoDetail.likeParams.isEmpty() && !videoDetail.isLive
        ) {
            ErrorReporter().report(RequestParams.getUrl(requestJson), response.toString(), "parse error: videoDetail, like params isNullOrEmpty")
        }

        // Unlike the like check, this one also fires for live videos, and it fires when either of
        // the two params is empty.
        if (RequestParams.isLogin(requestJson) && "1" == reportFlag()
            && (videoDetail.subscribeParam.isEmpty() || videoDetail.unsubscribeParam.isEmpty())
        ) {
            ErrorReporter().report(RequestParams.getUrl(requestJson), response.toString(), "parse error: videoDetail, subscribe or unsubscribe params isEmpty")
        }
    }

    /**
     * Returns the subscriber text from "simpleText", or else the text of the first element of
     * "runs". It returns an empty string when neither is present or the runs array is empty.
     */
    private fun parseSubscriberCount(contentsData: JSONObject): String {
        val subsCount = HotFixStringUtils.getJsonObject(
            "videoSecondaryInfoRenderer.owner.videoOwnerRenderer.subscriberCountText",
            contentsData
        )
        var subscriberCount = JsonUtils.getString(subsCount, "simpleText")
        if (subscriberCount.isEmpty()) {
            // The runs value is read as a string and parsed again as an array. A value that is not
            // array text makes the JSONArray constructor throw, and the exception propagates out
            // of parseNextContents.
            val runs = JsonUtils.getString(subsCount, "runs")
            if (runs.isNotEmpty()) {
                val arrays = JSONArray(runs)
                subscriberCount = if (arrays.length() > 0)
                    arrays.getJSONObject(0).optString("text") ?: ""
                else
                    ""
            }
        }
        return subscriberCount
    }

    /**
     * Copies the comment continuation into commentParam only when both the token and the
     * click-tracking params are non-empty. The URL is written even if empty. A later section with
     * its own endpoint overwrites the same three keys.
     */
    private fun saveCommentsContinuation(
        originalUrl: String,
        commentParam: JsonObject,
        commentContinuationEndpoint: JSONObject?
    ) {
        val commentsUrl = HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", commentContinuationEndpoint)
        val commentsEndpoint = HotFixStringUtils.getValue("continuationCommand.token", commentContinuationEndpoint)
        val commentsClickTrackingParams =
            JsonUtils.getString(commentContinuationEndpoint, "clickTrackingParams")
        if (commentsEndpoint.isNotEmpty() && commentsClickTrackingParams.isNotEmpty()) {
            commentParam.addProperty("url", commentsUrl)
            commentParam.addProperty("endpoint", commentsEndpoint)
            commentParam.addProperty("clickTrackingParams", commentsClickTrackingParams)
        }
    }

    /**
     * Builds HTML from the description runs. A run with a navigation URL becomes a link and other
     * runs stay plain text. Then each newline becomes "<br>" and each pair of spaces becomes "
     * &nbsp;". For example, "a\n  b" gives "a<br> &nbsp;b", and three spaces give " &nbsp; ".
     */
    private fun parseDescription(description: JSONArray?): String {
        if (JsonUtils.isNullOrEmpty(description)) {
            return ""
        }
        val sb = StringBuilder()
        val length = description!!.length()
        for (i in 0 until length) {
            val obj = description.getJSONObject(i)
            val text = JsonUtils.getString(obj, "text")
            // Runs without a navigation endpoint are appended as they are, so any markup
            // characters in the text pass through unchanged.
            if (!obj.has("navigationEndpoint")) {
                sb.append(text)
                continue
            }
            val navigationEndpoint = obj.getJSONObject("navigationEndpoint")
            // If no URL can be derived from the endpoint, the run is appended as plain text rather
            // than as an empty link.
            val url = VideoItemParser.getNavigationUrl(navigationEndpoint)
            if (!TextUtils.isEmpty(url)) {
                sb.append("<a href=\"")
                sb.append(url)
                sb.append("\">")
                sb.append(text)
                sb.append("</a>")
            } else {
                sb.append(text)
            }
        }
        return sb.toString().replace("\\n".toRegex(), "<br>").replace(" {2}".toRegex(), " &nbsp;")
    }

    /**
     * Fills like and dislike fields from toggle buttons whose default icon is "LIKE" or "DISLIKE".
     * Other buttons are skipped. Any exception is logged, and fields written for earlier buttons
     * are kept.
     */
    private fun parseVideoActions(videoDetail: VideoDetail, topLevelButtons: JSONArray?) {
        if (JsonUtils.isNullOrEmpty(topLevelButtons)) {
            return
        }
        try {
            val length = topLevelButtons!!.length()
            for (i in 0 until length) {
                val item = topLevelButtons.getJSONObject(i)
                if (!item.has("toggleButtonRenderer")) {
                    continue
                }
                val iconType = HotFixStringUtils.getValue("toggleButtonRenderer.defaultIcon.iconType", item)
                // likeItem and removeLikeItem hold the current button's default and toggled
                // endpoints, whichever icon the button has. The DISLIKE branch reads its values
                // from them too.
                val likeItem = HotFixStringUtils.getJsonObject("toggleButtonRenderer.defaultServiceEndpoint", item)
                val removeLikeItem = HotFixStringUtils.getJsonObject("toggleButtonRenderer.toggledServiceEndpoint", item)
                TimberLogger.setTag("PVideoDetailParser").info("parse videoDetail like begin, iconType: $iconType")
                if ("LIKE" == iconType) {
                    val isLiked = HotFixStringUtils.getValue("toggleButtonRenderer.isToggled", item)
                    val likeCount = HotFixStringUtils.getValue("toggleButtonRenderer.defaultText.accessibility.accessibilityData.label", item)
                    // When the top-level apiUrl is missing, the URL and params are read from the
                    // nested command executor path.
                    var likeUrl = HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", likeItem)
                    if (TextUtils.isEmpty(likeUrl)) {
                        likeUrl = HotFixStringUtils.getValue("commandExecutorCommand.commands.commandMetadata.webCommandMetadata.apiUrl", likeItem)
                    }
                    var likeParams = HotFixStringUtils.getValue("likeEndpoint", likeItem)
                    if (TextUtils.isEmpty(likeParams)) {
                        likeParams = HotFixStringUtils.getValue("commandExecutorCommand.commands.likeEndpoint", likeItem)
                    }
                    val likeClickTrackingParams = HotFixStringUtils.getValue("clickTrackingParams", likeItem)
                    val removeLikeUrl = HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", removeLikeItem)
                    val removeLikeParams = HotFixStringUtils.getValue("likeEndpoint", removeLikeItem)
                    videoDetail.isLiked = BooleanParser.parseBoolean(isLiked, false)
                    // The count is made from the digits found in the accessibility label, with 0
                    // when there are none.
                    videoDetail.likeCount = BooleanParser.parseLong(BooleanParser.getDigits(likeCount), 0L)
                    videoDetail.likeUrl = likeUrl
                    videoDetail.likeParams = likeParams
                    videoDetail.toggledLikeClickTrackingParams = likeClickTrackingParams
                    videoDetail.removeLikeUrl = removeLikeUrl
                    videoDetail.removeLikeParams = removeLikeParams
                    TimberLogger.setTag("PVideoDetailParser").info(
                        "parse videoDetail like, isLiked: $isLiked, likeParams: $likeParams, removeLikeParams: $removeLikeParams"
                    )
                } else if ("DISLIKE" == iconType) {
                    // This mirrors the LIKE branch, but writes to the dislike fields.
                    val isDisliked = HotFixStringUtils.getValue("toggleButtonRenderer.isToggled", item)
                    val dislikeCount = HotFixStringUtils.getValue("toggleButtonRenderer.defaultText.accessibility.accessibilityData.label", item)
                    var dislikeUrl = HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", likeItem)
                    if (TextUtils.isEmpty(dislikeUrl)) {
                        dislikeUrl = HotFixStringUtils.getValue("commandExecutorCommand.commands.commandMetadata.webCommandMetadata.apiUrl", likeItem)
                    }
                    var dislikeParams = HotFixStringUtils.getValue("likeEndpoint", likeItem)
                    if (TextUtils.isEmpty(dislikeParams)) {
                        dislikeParams = HotFixStringUtils.getValue("commandExecutorCommand.commands.likeEndpoint", likeItem)
                    }
                    val dislikeClickTrackingParams = HotFixStringUtils.getValue("clickTrackingParams", likeItem)
                    val removeDislikeUrl = HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", removeLikeItem)
                    val removeDislikeParams = HotFixStringUtils.getValue("likeEndpoint", removeLikeItem)
                    videoDetail.isDisliked = BooleanParser.parseBoolean(isDisliked, false)
                    videoDetail.dislikeCount = BooleanParser.parseLong(BooleanParser.getDigits(dislikeCount), 0L)
                    videoDetail.dislikeUrl = dislikeUrl
                    videoDetail.dislikeParams = dislikeParams
                    videoDetail.toggledDislikeClickTrackingParams = dislikeClickTrackingParams
                    videoDetail.removeDislikeUrl = removeDislikeUrl
                    videoDetail.removeDislikeParams = removeDislikeParams
                    TimberLogger.setTag("PVideoDetailParser").info(
                        "parse videoDetail dislike, isDisliked: $isDisliked, dislikeParams: $dislikeParams, removeDislikeParams: $removeDislikeParams"
                    )
                }
            }
        } catch (e: Exception) {
            TimberLogger.setTag("PVideoDetailParser").errorWithThrowable(e, "parseVideoActions exception")
        }
    }


    /**
     * Returns the "no more" error with code -110100 and an empty response body.
     */
    override suspend fun parseContinuation(
        requestJson: JsonObject,
        webStr: String
    ): JsonObject? {
        return errorResponse(-110100, "no more", "")
    }


    /**
     * Collects recommended items from the secondary results, and records the continuation from
     * "nextContinuationData" and from any continuationItemRenderer entry. On any exception it
     * returns a fresh empty list, dropping items already parsed, while continuation values already
     * written stay in place.
     */
    private fun parseRecommendList(response: JSONObject, recommendContinuationParams: JsonObject): List<VideoItem> {
        val list = ArrayList<VideoItem>()
        try {
            val recommendObj = HotFixStringUtils.getJsonObject(
                "contents.twoColumnWatchNextResults.secondaryResults", response)
            val continuationData = HotFixStringUtils.getJsonObject(
                "secondaryResults.continuations.nextContinuationData", recommendObj)
            // This runs before the results loop, so a continuationItemRenderer in the results can
            // replace what it wrote.
            saveContinuation(continuationData, recommendContinuationParams)
            val resultArray = HotFixStringUtils.getJsonArray("secondaryResults.results", recommendObj)
            if (JsonUtils.isNullOrEmpty(resultArray)) {
                return list
            }
            val length = resultArray!!.length()
            for (i in 0 until length) {
                val resultData = resultArray.getJSONObject(i)
                // Autoplay contents and item-section contents are both flattened into the same
                // list, in document order.
                if (resultData.has("compactAutoplayRenderer")) {
                    val compactAutoplayRenderer = HotFixStringUtils.getJsonArray("compactAutoplayRenderer.contents", resultData)
                    if (!JsonUtils.isNullOrEmpty(compactAutoplayRenderer)) {
                        parseAutoPlayList(compactAutoplayRenderer, list)
                    }
                } else if (resultData.has("itemSectionRenderer")) {
                    val itemSectionContents = HotFixStringUtils.getJsonArray("itemSectionRenderer.contents", resultData)
                    if (!JsonUtils.isNullOrEmpty(itemSectionContents)) {
                        parseAutoPlayList(itemSectionContents, list)
                    }
                } else {
                    // Entries that are neither a compact video nor a continuation are ignored.
                    if (resultData.has("compactVideoRenderer")) {
                        addVideoItem(resultData, list)
                    } else if (resultData.has("continuationItemRenderer")) {
                        saveContinuationItem(resultData, recommendContinuationParams)
                    }
                }
            }
        } catch (e: Exception) {
            TimberLogger.setTag("PVideoDetailParser").errorWithThrowable(e, "parseRecommendList exception")
            return ArrayList()
        }

        return list
    }

    /**
     * Builds the PlaylistInfo from the watch-next playlist panel, including its items and the
     * save-button endpoints, and always assigns it to videoDetail.
     */
    private fun parsePlaylist(videoDetail: VideoDetail, response: JSONObject) {
        val playlistObj = HotFixStringUtils.getJsonObject(
            "contents.twoColumnWatchNextResults.playlist.playlist", response)
        val title = playlistObj?.optString("title") ?: ""
        val id = playlistObj?.optString("playlistId") ?: ""
        val endpointUrl = HotFixStringUtils.getValue(
            "endpoint.commandMetadata.webCommandMetadata.url",
            playlistObj
        )
        val channelName = HotFixStringUtils.getValue("ownerName.simpleText", playlistObj)
        // A missing playlist gives an empty array here, so the loop below adds no items.
        val contents = playlistObj?.optJSONArray("contents") ?: JSONArray()
        val videoCountText = HotFixStringUtils.getJsonArray("videoCountText.runs", playlistObj)
        val videoCount = VideoItemParser.parseRunsText(videoCountText)
        val videoList = ArrayList<VideoItem>()
        val length = contents.length()
        for (i in 0 until length) {
            val contentsData = contents.getJSONObject(i)
            // Entries that VideoItemParser cannot turn into an item are skipped, so videoList may
            // be shorter than contents.
            val videoItem = VideoItemParser.parseVideoItem(contentsData)
            if (videoItem != null) {
                val playlistPanelVideoRenderer = contentsData.optJSONObject("playlistPanelVideoRenderer")
                if (playlistPanelVideoRenderer != null) {
                    val originalUrl =
                        HotFixStringUtils.getValue("navigationEndpoint.commandMetadata.webCommandMetadata.url", playlistPanelVideoRenderer)
                    // The panel's own navigation path gets the host prepended, and the item's url
                    // is used when that path is empty.
                    videoItem.originalUrl = if (!TextUtils.isEmpty(originalUrl)) {
                        "https://www.youtube.com$originalUrl"
                    } else {
                        videoItem.url
                    }
                    // "selected" marks the item currently playing in the panel, with false when
                    // absent.
                    videoItem.isSelected = playlistPanelVideoRenderer.optBoolean("selected", false)
                    val menuArray = HotFixStringUtils.getJsonArray("menu.menuRenderer.items", playlistPanelVideoRenderer)
                    VideoItemParser.parseMenu(videoItem, menuArray)
                }
                videoList.add(videoItem)
            }
        }
        var isSaved = false
        var removeLikeTrackingParams = ""
        var likeUrl = ""
        var likeEndpoint = ""
        var likeTrackingParams = ""
        var removeLikeUrl = ""
        var removeLikeEndpoint = ""
        // All save-button fields stay empty, and isSaved stays false, when the node is absent. The
        // like fields are also left empty for icons other than "PLAYLIST_ADD".
        val saveButtonNode = HotFixStringUtils.getJsonObject("saveButton.toggleButtonRenderer", playlistObj)
        if (!JsonUtils.isEmpty(saveButtonNode)) {
            val defaultIcon = saveButtonNode!!.optJSONObject("defaultIcon")
            val iconType = defaultIcon?.optString("iconType") ?: ""
            // isSaved follows the button's toggle state, whatever its icon.
            isSaved = saveButtonNode.optBoolean("isToggled")
            if ("PLAYLIST_ADD" == iconType) {
                val likeStatus =
                    HotFixStringUtils.getValue("defaultServiceEndpoint.likeEndpoint.status", saveButtonNode)
                val defaultLikeUrl = HotFixStringUtils.getValue(
                    "defaultServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                    saveButtonNode
                )
                val defaultLikeTrackingParams =
                    HotFixStringUtils.getValue("defaultServiceEndpoint.clickTrackingParams", saveButtonNode)
                val defaultLikeEndpoint = HotFixStringUtils.getValue(
                    "defaultServiceEndpoint.likeEndpoint",
                    saveButtonNode
                )
                val toggledLikeUrl = HotFixStringUtils.getValue(
                    "toggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                    saveButtonNode
                )
                val toggledLikeTrackingParams =
                    HotFixStringUtils.getValue("toggledServiceEndpoint.clickTrackingParams", saveButtonNode)
                val toggledLikeEndpoint = HotFixStringUtils.getValue(
                    "toggledServiceEndpoint.likeEndpoint",
                    saveButtonNode
                )
                // Default and toggled endpoints swap roles unless the default one is a LIKE
                if ("LIKE" == likeStatus) {
                    likeUrl = defaultLikeUrl
                    likeTrackingParams = defaultLikeTrackingParams
                    likeEndpoint = defaultLikeEndpoint
                    removeLikeTrackingParams = toggledLikeTrackingParams
                    removeLikeUrl = toggledLikeUrl
                    removeLikeEndpoint = toggledLikeEndpoint
                } else {
                    removeLikeTrackingParams = defaultLikeTrackingParams
                    likeTrackingParams = toggledLikeTrackingParams
                    removeLikeUrl = defaultLikeUrl
                    likeUrl = toggledLikeUrl
                    removeLikeEndpoint = defaultLikeEndpoint
                    likeEndpoint = toggledLikeEndpoint
                }
            }
        }
        val playlistInfo = PlaylistInfo()
        playlistInfo.id = id
        // browserId is given the same value as id.
        playlistInfo.browserId = id
        // An empty endpoint path leaves the URL as the bare host.
        playlistInfo.url = "https://www.youtube.com$endpointUrl"
        playlistInfo.title = title
        playlistInfo.channelName = channelName
        playlistInfo.videoCount = videoCount
        playlistInfo.isLike = isSaved
        playlistInfo.likeUrl = likeUrl
        playlistInfo.likeEndpoint = likeEndpoint
        playlistInfo.likeTrackingParams = likeTrackingParams
        playlistInfo.removeLikeUrl = removeLikeUrl
        playlistInfo.removeLikeEndpoint = removeLikeEndpoint
        playlistInfo.removeLikeTrackingParams = removeLikeTrackingParams
        playlistInfo.videoList = videoList
        videoDetail.playlistInfo = playlistInfo
    }

    /**
     * Adds each element through addVideoItem. A non-object element makes getJSONObject throw,
     * which parseRecommendList catches.
     */
    private fun parseAutoPlayList(array: JSONArray?, videoList: MutableList<VideoItem>) {
        if (JsonUtils.isNullOrEmpty(array)) {
            return
        }
        val length = array!!.length()
        for (i in 0 until length) {
            val autoPlayObj = array.getJSONObject(i)
            addVideoItem(autoPlayObj, videoList)
        }
    }

    /**
     * Parses one renderer with VideoItemParser and appends it only when a non-null item is
     * returned.
     */
    private fun addVideoItem(
        autoPlayObj: JSONObject,
        videoList: MutableList<VideoItem>
    ) {
        val videoItem = VideoItemParser.parseVideoItem(
            autoPlayObj
        )
        if (videoItem != null) {
            videoList.add(videoItem)
        }
    }

    /**
     * YoutubeParamsMap is written on every call, even with empty strings, under one "videoDetail"
     * key shared by all videos. The params object is written only when both values are non-empty.
     * So after a call with empty values, the map is emptied while the params keep an earlier pair.
     */
    private fun saveContinuation(continuationData: JSONObject?, recommendContinuationParams: JsonObject) {
        val nextPageParams = HotFixStringUtils.getValue("continuation", continuationData)
        val nextPageClickTrackingParams = HotFixStringUtils.getValue("clickTrackingParams", continuationData)
        val youtubeParamsMap = YoutubeParamsMap.getInstance()
        youtubeParamsMap.put(YoutubeParamsMap.CONTINUATION_PREFIX + "videoDetail", nextPageParams)
        youtubeParamsMap.put(YoutubeParamsMap.CLICK_TRACKING_PREFIX + "videoDetail", nextPageClickTrackingParams)
        if (nextPageParams.isNotEmpty() && nextPageClickTrackingParams.isNotEmpty()) {
            recommendContinuationParams.addProperty("continuation", nextPageParams)
            recommendContinuationParams.addProperty("clickTrackingParams", nextPageClickTrackingParams)
        }
    }

    /**
     * Works like saveContinuation, but reads the token and tracking params from a
     * continuationItemRenderer entry. Both targets follow the same write rules.
     */
    private fun saveContinuationItem(
        contentsData: JSONObject,
        recommendContinuationParams: JsonObject
    ) {
        val nextPageParams = HotFixStringUtils.getValue("continuationItemRenderer.continuationEndpoint.continuationCommand.token", contentsData)
        val nextPageClickTrackingParams = HotFixStringUtils.getValue("continuationItemRenderer.continuationEndpoint.clickTrackingParams", contentsData)
        val youtubeParamsMap = YoutubeParamsMap.getInstance()
        youtubeParamsMap.put(YoutubeParamsMap.CONTINUATION_PREFIX + "videoDetail", nextPageParams)
        youtubeParamsMap.put(YoutubeParamsMap.CLICK_TRACKING_PREFIX + "videoDetail", nextPageClickTrackingParams)
        if (nextPageParams.isNotEmpty() && nextPageClickTrackingParams.isNotEmpty()) {
            recommendContinuationParams.addProperty("continuation", nextPageParams)
            recommendContinuationParams.addProperty("clickTrackingParams", nextPageClickTrackingParams)
        }
    }

    /**
     * Passes the code, message and raw response straight to ResponseBuilder.error. This class uses
     * -110000 for parse failures and -110100 for the continuation call.
     */
    override suspend fun errorResponse(
        code: Int,
        msg: String,
        response: String
    ): JsonObject? {
        return ResponseBuilder.error(code, msg, response)
    }
}

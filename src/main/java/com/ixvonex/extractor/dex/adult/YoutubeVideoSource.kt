/*
 * Fetches a video's player response for an age-verification step using two GET requests that share
 * one set of navigation headers. fetchPlayerResponse takes the video id from the "url" param.
 * fetchDecryptionCode loads the embed page and scrapes the player script URL and the "sts" number
 * from it. buildVideoInfoUrl then builds a get_video_info query that uses that sts. The info
 * response is a query string whose "player_response" value is parsed as JSON. A failed request, an
 * empty body or a missing value goes to errorResponse instead.
 */
package com.ixvonex.extractor.dex.adult

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.json.RegexUtils
import com.ixvonex.extractor.dex.json.RequestHeaderUtil
import com.ixvonex.extractor.dex.json.UrlUtils
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.media.DecryptionCode
import com.ixvonex.extractor.dex.core.params.RequestParams
import org.json.JSONObject
import java.io.IOException

class YoutubeVideoSource(
    private val requestParam: JsonObject
) : AgeVerifyStep {


    override suspend fun fetchPlayerResponse(): JSONObject {
        val watchUrl = requestParam.getString("url")
        // The "url" param holds the watch url; only its video id goes into the URLs below.
        val videoId = UrlUtils.extractVideoId(watchUrl)
        val additionalHeaders: Map<String, String> = RequestHeaderUtil.buildNavigationHeaders(requestParam)
        // The code is null when the embed page failed. Its sts is then null and the sts parameter
        // is left out of the info URL.
        val code: DecryptionCode? = fetchDecryptionCode(requestParam, videoId, additionalHeaders)
        val videoInfoUrl: String = buildVideoInfoUrl(requestParam, videoId, code?.sts)
        val hotFixResponse = Analytics.getHotFixRequest().request(
            HotFixRequest(videoInfoUrl, HotFixRequestMethod.GET).apply {
                setHeader(additionalHeaders)
            }
        )
        return if (hotFixResponse.isSuccessful && !TextUtils.isEmpty(hotFixResponse.response)) {
            // The body is form-encoded, so parseQuery turns it into a key/value map before
            // "player_response" is looked up.
            val componentList: Map<String, String> = RegexUtils.parseQuery(hotFixResponse.response!!)
            val playerResponse: String? = componentList["player_response"]
            if (playerResponse.isNullOrEmpty()) errorResponse("adult video player response is null")
            else JSONObject(playerResponse)
        } else {
            errorResponse("adult video get video info error, code: ${hotFixResponse.code}, res: ${hotFixResponse.response}")
        }
    }

    /**
     * Loads the embed page of the video and reads the player script URL and the signature timestamp from it.
     *
     * @return the decryption code, or null if the embed page could not be loaded.
     */
    private fun fetchDecryptionCode(requestParam: JsonObject, videoId: String, headers: Map<String, String>): DecryptionCode? {
        try {
            val embedUrl: String = "https://www.youtube.com/embed/$videoId"
            val hotFixResponse = Analytics.getHotFixRequest().request(
                HotFixRequest(embedUrl, HotFixRequestMethod.GET).apply {
                    setHeader(headers)
                }
            )
            // A failed or empty embed page yields null rather than an error, so the video info
            // request is still attempted without sts.
            if (!hotFixResponse.isSuccessful || TextUtils.isEmpty(hotFixResponse.response)) {
                return null
            }
            val encodedUrl: String = hotFixResponse.response!!
            var url: String? = null
            try {
                // Takes the quoted "js" value inside "assets" and strips escapes and quotes. For
                // example, "\/s\/player\/base.js" becomes /s/player/base.js.
                url = RegexUtils.findGroupOrNull("\"assets\":.+?\"js\":\\s*(\"[^\"]+\")", encodedUrl)
                    ?.replace("\\", "")
                    ?.replace("\"", "")
            } catch (e: Exception) {
                // Fall back to the "jsUrl" field, then to a base.js script source
                val u: String? = RegexUtils.findGroup("\"jsUrl\":\\s*(\"[^\"]+base.js\")", encodedUrl)
                if (TextUtils.isEmpty(u)) {
                    url = RegexUtils.findGroup("src=\"*(\"[^\"]+base.js\")", encodedUrl)
                    if (!TextUtils.isEmpty(url)) {
                        url = url?.replace("\"", "")?.split("=")?.toTypedArray()?.get(1)
                    }
                } else {
                    url = u?.replace("\"", "")?.split(":")?.toTypedArray()?.get(1)
                }
            }
            url = if (url?.startsWith("//") == true) {
                "https:$url"
            } else {
                url ?: ""
            }
            var sts: String
            try {
                // Captures only the digits after "sts":. When the page has no such field, the
                // value becomes an empty string.
                sts = RegexUtils.findGroupOrNull("\"sts\"\\s*:\\s*(\\d+)", encodedUrl) ?: ""
            } catch (e: Exception) {
                return DecryptionCode(url, "")
            }
            return DecryptionCode(url, sts)
        } catch (ex: IOException) {
            // IOException is rethrown unchecked, so network errors from the embed request reach
            // the caller instead of turning into a null code.
            throw RuntimeException("Could load decryption code form restricted video for the Youtube service.", ex)
        }
    }

    private fun buildVideoInfoUrl(requestParam: JsonObject, videoId: String, sts: String?): String {
        val eurl = "https://youtube.googleapis.com/v/$videoId"
        var videoInfoUrl = "https://www.youtube.com/get_video_info?video_id=" + videoId + "&eurl=" +
                eurl + "&sts=" + (sts ?: "") + "&ps=default&gl=" + RequestParams.getCountry(requestParam) + "&hl=" + RequestParams.getLanguage(requestParam)
        // An empty or null sts leaves "&sts=&ps=…" in the URL, so removing "&sts=" drops the
        // parameter entirely.
        if (TextUtils.isEmpty(sts)) {
            videoInfoUrl = videoInfoUrl.replace("&sts=", "")
        }
        return videoInfoUrl
    }
}

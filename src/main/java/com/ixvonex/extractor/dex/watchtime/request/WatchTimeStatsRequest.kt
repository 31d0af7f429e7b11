/*
 * Builds a GET request that reports watched time for a video. It reuses the watch-time stats URL
 * from the request JSON and rewrites its query. The original query parameters are kept in their
 * order, five of them are dropped, and the playback fields are set from the request. buildParams
 * separately adds browser-style fetch headers to the base handler's specialHeader map.
 */
package com.ixvonex.extractor.dex.watchtime.request

import android.net.Uri
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.json.RequestHeaderUtil
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
import java.util.LinkedHashMap
import java.util.UUID

class WatchTimeStatsRequest : BaseRequestHandler() {
  override suspend fun buildRequest(request: JsonObject): HotFixRequest {
    // A random UUID without dashes is 32 hex characters; substring(16) keeps the last 16.
    val cpn =
      UUID.randomUUID().toString().replace("-", "").substring(16)
    val watchTimeUrl = Uri.decode(request.getString("videoStatsWatchtimeUrl"))
    val watchTimeUri = Uri.parse(watchTimeUrl)
    // LinkedHashMap keeps the original parameter order. Keys set below replace an existing value
    // in place, or are appended at the end if new.
    val builder = LinkedHashMap<String, String>().apply {
      watchTimeUri.queryParameterNames.forEach {
        if (it != "cl" && it != "fexp" && it != "plid" && it != "sdetail" && it != "sourceid") {
          watchTimeUri.getQueryParameter(it)?.let { p -> put(it, p) }
        }
      }
    }

    builder["cpn"] = cpn
    // cmt and et both take endSeconds, while st takes startSeconds.
    builder["cmt"] = request.getString("endSeconds")
    builder["ver"] = "2"
    builder["state"] = "paused"
    builder["volume"] = "100"
    builder["hl"] = RequestParams.getLanguage(request)
    builder["cr"] = RequestParams.getCountry(request)
    builder["final"] = "1"
    builder["muted"] = "1"
    builder["st"] = request.getString("startSeconds")
    builder["et"] = request.getString("endSeconds")

    val watchTimeQueryParams = StringBuilder().apply {
      builder.entries.forEach {
        // An ampersand goes only between pairs, never before the first one.
        if (isNotEmpty()) {
          append("&")
        }
        append("${it.key}=${it.value}")
      }
    }
    // Replace the original query with the rebuilt one.
    val url =
        watchTimeUrl.replace(watchTimeUri.query!!, "") + watchTimeQueryParams.toString()

    return HotFixRequest(url, HotFixRequestMethod.GET)
  }

  override suspend fun buildParams(request: JsonObject) {
    val headers = RequestHeaderUtil.buildDefaultHeaders(request).apply {
      put("referer", "https://www.youtube.com/")
      put("sec-ch-ua", "?0")
      put("sec-ch-ua-mobile", "?0")
      put("sec-fetch-user", "")
      put("sec-fetch-site", "same-origin")
      put("sec-fetch-mode", "no-cors")
      put("sec-fetch-dest", "image")
      put("accept", "image/avif,image/webp,image/apng,image/svg+xml,image/*,*/*;q=0.8")
    }
    // The headers are merged into the base handler's specialHeader map rather than returned.
    specialHeader.putAll(headers)
  }
}

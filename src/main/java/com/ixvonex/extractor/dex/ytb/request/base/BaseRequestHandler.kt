package com.ixvonex.extractor.dex.ytb.request.base

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.request.web.YoutubeSession.HomePageHelper
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.RequestHeaderUtil
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher

/**
 * Sends one request through the host's HTTP. Subclasses fill payload, rootMap and the headers in
 * buildParams and give the request in buildRequest.
 */
abstract class BaseRequestHandler : RequestFetcher {

    // context-level fields: graftUrl, originalUrl, clickTrackingParams
    val payload: MutableMap<String, Any?> = LinkedHashMap()

    // top-level fields of the POST body
    val rootMap: MutableMap<String, Any?> = LinkedHashMap()

    // merged into the default POST headers
    val extraHeader: MutableMap<String, String> = LinkedHashMap()

    // when not empty, sent instead of the default headers
    val specialHeader: MutableMap<String, String> = LinkedHashMap()

    val requestKey: String
        get() = HomePageHelper.apiKey

    val createPlaylistUrl: String
        get() = apiUrl("playlist/create")

    val notificationMenuUrl: String
        get() = apiUrl("notification/get_notification_menu")

    fun setSpecialHeader(header: Map<String, String>) {
        specialHeader.putAll(header)
    }

    fun getPostRequestUrl(): String = apiUrl("browse")

    fun getSearchRequestUrl(): String = apiUrl("search")

    fun getEditHistoryUrl(): String = apiUrl("feedback")

    fun getEditPlaylistUrl(): String = apiUrl("browse/edit_playlist")

    fun getParams(request: JsonObject): JsonObject? = JsonStringParser.parse(JsonUtils.getString(request, "params"))

    private fun apiUrl(endpoint: String) = "https://www.youtube.com/youtubei/v1/$endpoint?key=$requestKey"

    open suspend fun buildParams(request: JsonObject) {
    }

    // null sends nothing
    abstract suspend fun buildRequest(request: JsonObject): HotFixRequest?

    // a non-null response is returned without a request
    open fun getCachedResponse(request: JsonObject): HotFixResponse? = null

    // null keeps the response as it is
    open fun onResponse(request: JsonObject, response: HotFixResponse): HotFixResponse? = null

    open fun buildRequestBody(request: JsonObject, body: JsonObject): String = body.toString()

    override suspend fun fetch(request: JsonObject): HotFixResponse {
        getCachedResponse(request)?.let { return it }
        buildParams(request)
        val hotFixRequest = buildRequest(request) ?: return HotFixResponse().apply { setResponse("") }
        hotFixRequest.setHeader(if (specialHeader.isNotEmpty()) specialHeader else RequestHeaderUtil.buildPostHeaders(request, extraHeader))
        // A body the subclass set (a form) is kept; otherwise a POST sends the JSON body.
        if (hotFixRequest.method == HotFixRequestMethod.POST && hotFixRequest.requestBody == null) {
            hotFixRequest.setRequestBody(HotFixRequest.HotFixRequestBody().apply {
                setBodyParams(mapOf(JSON_BODY to buildRequestBody(request, buildBody(request))))
            })
        }
        val response = Analytics.getHotFixRequest().request(hotFixRequest)
        return onResponse(request, response) ?: response
    }

    /**
     * {"context": session context with the payload fields, ...rootMap}. A continuation request
     * also carries the stored token when the subclass did not set one.
     */
    private fun buildBody(request: JsonObject): JsonObject {
        val body = JsonObject()
        val context = HomePageHelper.payload.deepCopy()
        val client = context.getAsJsonObject("client") ?: JsonObject().also { context.add("client", it) }
        if (RequestParams.isContinuation(request)) {
            val nextPage = RequestParams.getContinuationData(request)
            if (!rootMap.containsKey("continuation") && !payload.containsKey("continuation")) {
                rootMap["continuation"] = JsonUtils.getString(nextPage, "continuation")
            }
            if (!payload.containsKey("clickTrackingParams")) {
                payload["clickTrackingParams"] = JsonUtils.getString(nextPage, "clickTrackingParams")
            }
        }
        for ((key, value) in payload) {
            when (key) {
                "graftUrl" -> (client.getAsJsonObject("mainAppWebInfo") ?: JsonObject().also { client.add("mainAppWebInfo", it) })
                        .add(key, toJson(value))
                "originalUrl" -> client.add(key, toJson(value))
                "clickTrackingParams" -> context.add("clickTracking", JsonObject().apply { add(key, toJson(value)) })
                else -> body.add(key, toJson(value))
            }
        }
        body.add("context", context)
        for ((key, value) in rootMap) {
            body.add(key, toJson(value))
        }
        return body
    }

    private fun toJson(value: Any?) = gson.toJsonTree(value)

    companion object {
        // the bodyParams key that carries a JSON body (content-type application/json)
        const val JSON_BODY = "body"
        private val gson = Gson()
    }
}

package com.ixvonex.extractor.dex.core.params

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils

/**
 * Readers over the request params object that ServiceRequest.buildParams and VariableContentLoader
 * fill. The page objects ("params", "nextPage", "initPage") travel as JSON strings; a missing or
 * unreadable one gives an empty object.
 */
object RequestParams {

    // the endpoint fields of the item the call acts on: url, endpoint, clickTrackingParams...
    @JvmStatic
    fun getEndpointParams(request: JsonObject?): JsonObject = parsePage(request, "params")

    // the next page: continuation, clickTrackingParams, url
    @JvmStatic
    fun getContinuationData(request: JsonObject?): JsonObject = parsePage(request, "nextPage")

    // the first page of a list opened from an item: endpoint, clickTrackingParams, url
    @JvmStatic
    fun getInitPage(request: JsonObject?): JsonObject = parsePage(request, "initPage")

    @JvmStatic
    fun isContinuation(request: JsonObject?): Boolean = JsonUtils.getString(request, "nextPage").isNotEmpty()

    // Only the first page reports what it failed to parse; an empty later page is normal.
    @JvmStatic
    fun isReportEnabled(request: JsonObject?): Boolean = !isContinuation(request)

    // the service name: log tag, report key and the suffix of the paging keys
    @JvmStatic
    fun getServiceName(request: JsonObject?): String = JsonUtils.getString(request, "serviceName")

    // the service that sent the request; its own name when it was not forwarded
    @JvmStatic
    fun fromService(request: JsonObject?): String =
        JsonUtils.getString(request, "fromService").ifEmpty { getServiceName(request) }

    @JvmStatic
    fun isLogin(request: JsonObject?): Boolean = JsonUtils.getBoolean(request, "login")

    @JvmStatic
    fun isRestricted(request: JsonObject?): Boolean = JsonUtils.getBoolean(request, "isRestrict")

    @JvmStatic
    fun getLanguage(request: JsonObject?): String = JsonUtils.getString(request, "language")

    @JvmStatic
    fun getCountry(request: JsonObject?): String = JsonUtils.getString(request, "country")

    @JvmStatic
    fun getUrl(request: JsonObject?): String = JsonUtils.getString(request, "url")

    // the url of the page being loaded (next page, else first page), or the default
    @JvmStatic
    fun getUrlPath(request: JsonObject?, default: String): String =
        JsonUtils.getString(if (isContinuation(request)) getContinuationData(request) else getInitPage(request), "url")
            .ifEmpty { default }

    @JvmStatic
    fun isHomePage(request: JsonObject?): Boolean = JsonUtils.getBoolean(request, "isHomePage")

    @JvmStatic
    fun hasAccountId(request: JsonObject?): Boolean = getAccountId(request).isNotEmpty()

    @JvmStatic
    fun getAccountId(request: JsonObject?): String = JsonUtils.getString(request, "accountId")

    private fun parsePage(request: JsonObject?, key: String): JsonObject =
        JsonStringParser.parse(JsonUtils.getString(request, key)) ?: JsonObject()

    // the feedback endpoint ({feedbackToken}) held as a JSON string in params.endpoint
    @JvmStatic
    fun getFeedbackParams(request: JsonObject?): JsonObject =
        JsonStringParser.parse(JsonUtils.getString(getEndpointParams(request), "endpoint")) ?: JsonObject()
}

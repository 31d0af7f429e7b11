package com.ixvonex.extractor.dex.ytb.request.base

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.RequestParser
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns the answer into the response envelope: parseResponse for a first page, parseContinuation
 * when the request carries a nextPage. Exceptions are not caught here.
 */
abstract class BaseRequest : RequestParser {

    private var loggedIn = ""

    // Java overrides may declare the JSONException of org.json
    @Throws(JSONException::class)
    abstract suspend fun parseResponse(request: JsonObject, body: String): JsonObject?

    abstract suspend fun parseContinuation(request: JsonObject, body: String): JsonObject?

    open suspend fun errorResponse(code: Int, message: String, detail: String): JsonObject? =
        ResponseBuilder.error(code, message, detail)

    override suspend fun parse(request: JsonObject, response: HotFixResponse): JsonObject {
        val body = response.response ?: ""
        val result = if (RequestParams.isContinuation(request)) {
            parseContinuation(request, body)
        } else {
            parseResponse(request, body)
        }
        return result ?: ResponseBuilder.createDefault()
    }

    // throws when the page is an error answer of the site
    fun checkResponse(json: JSONObject) {
        val error = json.optJSONObject("error") ?: return
        throw IllegalStateException("error response: ${error.optInt("code")} ${error.optString("message")}")
    }

    // "1" turns on the reports of empty or broken pages (remote switch)
    fun reportFlag(): String = Analytics.getHostImpl().getConfig("dex_request", "report_flag") ?: ""

    fun setLoggedIn(value: String) {
        loggedIn = value
    }

    fun getLoggedIn(): String = loggedIn
}

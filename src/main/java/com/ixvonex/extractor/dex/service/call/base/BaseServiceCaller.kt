/*
 * Runs a service call as a template: it works out a retry budget from the operation type and the
 * request, writes it onto the request, then fetches through the subclass's fetcher and parses
 * through its parser. Non-successful responses become error objects that carry an unauthorized
 * flag from the login check. Parse results that fail validation are reported but still returned.
 */
package com.ixvonex.extractor.dex.service.call.base

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.service.auth.LoginChecker
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser
import java.util.concurrent.CancellationException

abstract class BaseServiceCaller : CallHandler {

    private var totalRetries = 0
    private var retriesLeft = 0

    enum class OperationType {
        QUERY, MUTATION
    }

    override suspend fun call(request: JsonObject): JsonObject {
        // Queries default to 2 retries and mutations to 0. A negative retryCount in the request
        // also falls back to that default, so -1 on a query gives 2.
        val defaultRetryCount = if (getOperationType() == OperationType.QUERY) 2 else 0
        val retryCount = JsonUtils.getInt(request, "retryCount",
                defaultRetryCount).let {
            if (it >= 0) it else defaultRetryCount
        }

        totalRetries = retryCount
        retriesLeft = retryCount
        // The caller's request object is changed: the resolved count and the operation type are
        // stored on it before it is passed on.
        request.addProperty("retryCount", retryCount)
        request.addProperty("operationType", getOperationType().name)

        return processRequest(request)
    }

    private suspend fun processRequest(request: JsonObject): JsonObject {
        val response = fetchResponse(request)
        // Non-successful responses skip parsing. The error object gets the status code, the raw
        // body (asserted non-null) and data.unauthorized.
        if (!response.isSuccessful) {
            val unauthorized = LoginChecker.check(request)
            val not200ResponseErrorObj = ResponseBuilder.buildError(response.code, response.response!!)
            val not200ResponseDataObj = JsonObject().also {
                it.addProperty("unauthorized", unauthorized)
            }
            not200ResponseErrorObj.add("data", not200ResponseDataObj)
            return not200ResponseErrorObj
        }

        val parsedResponse = parseResponse(request, response)

        // check parse cancel
        if (Thread.currentThread().isInterrupted) {
            throw CancellationException("parse interrupted")
        }

        if (!ResponseBuilder.isValid(parsedResponse)) {
            // json invalid
            val code = JsonUtils.getInt(parsedResponse, "code")
            val msg = JsonUtils.getString(parsedResponse, "msg")
            val responseText = JsonUtils.getString(parsedResponse, "response")
            val requestString = JsonUtils.toJsonString(request)
            val message = "parse error: $requestString, $code, $msg"
            // The serialized request and the raw response text go to the reporter, and the invalid
            // parsed object is still returned.
            ErrorReporter().report(requestString, responseText, message)
        }

        return parsedResponse
    }

    suspend fun fetchResponse(request: JsonObject) = getRequestFetcher().fetch(request)

    suspend fun parseResponse(request: JsonObject, response: HotFixResponse) =
        getRequestParser().parse(request, response)

    abstract fun getRequestFetcher(): RequestFetcher
    abstract fun getRequestParser(): RequestParser
    abstract fun getOperationType(): OperationType
}

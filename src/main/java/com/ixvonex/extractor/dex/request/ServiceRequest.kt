/*
 * Defines a paged service request: buildParams turns a request param into JSON, request enriches
 * it with variable content, runs the executor from createExecutor synchronously, and maps the
 * executor's JSON into a ResultHolder. Continuation and click-tracking tokens are shared across
 * calls through the YoutubeParamsMap singleton, keyed by prefix plus tabTag, so a more-page
 * request depends on an earlier response for the same tabTag having stored them. Implementations
 * supply the executor, service name and empty response, and may override content parsing.
 */
package com.ixvonex.extractor.dex.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.service.call.VariableContentLoader
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import kotlinx.coroutines.runBlocking

interface ServiceRequest<P : IRequestParam, R> {

    // executor that runs the request for the prepared params
    fun createExecutor(params: JsonObject): HistoryRequestBase

    // custom need write yourself logic result request params
    fun buildParams(param: P): JsonObject {
        return JsonObject().apply {
            // Only a more-page request carries nextPage; with no stored continuation nextPage is
            // the empty string, which makes shouldStop end the request. Example: stored
            // continuation "abc" and tracking "xyz" give nextPage as the text
            // {"continuation":"abc","clickTrackingParams":"xyz"}.
            param.takeIf { it.isRequestMore }?.run {
                val continuation = YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + tabTag] as? String ?: ""
                val clickTracking = YoutubeParamsMap.getInstance()[YoutubeParamsMap.CLICK_TRACKING_PREFIX + tabTag] as? String ?: ""
                addProperty("nextPage", if (continuation.isEmpty()) "" else JsonObject().apply {
                    addProperty("continuation", continuation)
                    addProperty("clickTrackingParams", clickTracking)
                }.toString())
            }
            addProperty("isMobilePage", param.isMobilePage)
            addProperty("isRestrict", param.isRestrictedMode)
            addProperty("language", param.language)
            addProperty("country", param.country)
            addProperty("serviceName", getServiceName())
            addProperty("cookie", param.cookie)
            // extra is sent as its string form, not as a nested JSON element.
            addProperty("extra", param.extra.toString())
        }
    }

    // parse your need result
    fun parseContent(element: JsonElement?): R? = null

    // stores the continuation tokens of the next page
    fun setNextPageParams(param: P, response: JsonObject?) {
        // Overwrites the stored tokens for this tabTag with the values read from the parsed
        // nextPage object, so the next more-page buildParams picks them up.
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.CONTINUATION_PREFIX + param.tabTag, JsonUtils.getString(response, "continuation"))
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.CLICK_TRACKING_PREFIX + param.tabTag, JsonUtils.getString(response, "clickTrackingParams"))
    }

    // service name
    fun getServiceName(): String

    /**
     * Hook called after the tokens are stored; the default does nothing.
     */
    fun saveContinuation(param: P, response: JsonObject?) {
    }

    // return ResultHolder
    fun createResponse(): ResultHolder<R>

    // reads the next page from the response params
    fun applyResponseParams(param: P, response: JsonObject?) {
        // nextPage arrives as a JSON string inside params, so it is parsed into an object before
        // its tokens are read.
        setNextPageParams(param, JsonStringParser.parse(response?.let { JsonUtils.getString(it, "nextPage") }))
        saveContinuation(param, response)
    }

    //return result if parse
    fun parseCustomContent(param: P, response: JsonObject?): R? = null

    fun request(requestParam: P): IBaseResponse<R> {
        TimberLogger.info("start request, serviceName: %s", requestParam.tabTag)
        val params = buildParams(requestParam)
        // A stop returns the empty response from createResponse without running any executor.
        if (shouldStop(requestParam, params)) {
            TimberLogger.warn("no more and return, serviceName: %s", requestParam.tabTag)
            return createResponse()
        }

        // runBlocking blocks the calling thread until the variable-content load and the executor
        // both finish.
        val result = runBlocking {
            createExecutor(VariableContentLoader().fetchVariableContent(params))
                    .execute()
        }
        return buildResponse(requestParam, result)
    }

    private fun shouldStop(requestParam: P, params: JsonObject): Boolean {
        val hasNoMore = requestParam.isRequestMore && JsonUtils.getString(params, "nextPage").isEmpty()
        return hasNoMore || params.size() <= 0
    }

    private fun buildResponse(param: P, response: JsonObject): ResultHolder<R> {
        val code = JsonUtils.getInt(response, "code")
        val msg = JsonUtils.getString(response, "msg")
        val data = JsonUtils.getObject(response, "data")
        // A non-200 code or empty data yields the empty response carrying only code and msg; the
        // stored next-page tokens are left unchanged.
        return if (code != 200 || JsonUtils.isEmpty(data)) {
            createResponse().apply {
                this.code = code
                this.msg = msg
            }
        } else {
            // Tokens are stored before parsing. parseCustomContent wins when it returns non-null;
            // otherwise data.content is handed to parseContent.
            applyResponseParams(param, JsonUtils.getObject(data, "params"))
            ResultHolder(
                    code,
                    msg,
                    parseCustomContent(param, data)
                            ?: parseContent(data?.get("content"))
            )
        }
    }

    fun hasNextPage(response: JsonObject?): Boolean {
        // True only when params.nextPage is the text of a non-empty object. A null response, missing
        // params or an empty object ("{}") gives false.
        return response?.let { JsonUtils.getObject(it, "params") }?.let { JsonStringParser.parse(JsonUtils.getString(it, "nextPage")) }.let { JsonUtils.isEmpty(it) }.not()
    }

}

/*
 * Writes request timings and bodies to the log under one tag. The request and response are logged
 * as their full JSON text.
 */
package com.ixvonex.extractor.dex.ytb.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.TimberLogger

object RequestLogger {

    private const val TAG = "RequestLogger"

    fun logRequest(request: JsonObject) {
        TimberLogger.setTag(TAG).info("request: %s", request.toString())
    }

    fun logSuccess(request: JsonObject, durationMs: Long) {
        TimberLogger.setTag(TAG).info("success in %d ms, request: %s", durationMs, request.toString())
    }

    /**
     * Logged at warn level, unlike the other two, which use info.
     */
    fun logResponse(request: JsonObject, response: JsonObject, durationMs: Long) {
        TimberLogger.setTag(TAG).warn("response in %d ms, request: %s, response: %s", durationMs, request.toString(), response.toString())
    }
}

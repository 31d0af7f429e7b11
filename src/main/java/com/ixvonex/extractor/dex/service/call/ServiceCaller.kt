/*
 * Forwards a JSON request to a named JS service through the bridge and times it with the monotonic
 * elapsed clock. When logging is on, it records the request and then either a short success line
 * or the full response. Any throwable is logged as a synthetic error object and a warning, then
 * rethrown to the caller.
 */
package com.ixvonex.extractor.dex.service.call

import android.os.SystemClock
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.js.bridge.JsServiceBridge
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.RequestLogger
import java.util.concurrent.CancellationException

open class ServiceCaller(private val serviceName: String) : CallHandler {
    /**
     * Subclasses can override this to skip request, response and error logging; the bridge call
     * and the warning on failure still happen.
     */
    open fun isLoggingEnabled() = true

    override suspend fun call(request: JsonObject): JsonObject {
        val startRealTime = SystemClock.elapsedRealtime()

        return try {
            if (isLoggingEnabled()) {
                RequestLogger.logRequest(request)
            }

            val response = JsServiceBridge.callJsService(serviceName, request)

            if (isLoggingEnabled()) {
                val duration = SystemClock.elapsedRealtime() - startRealTime
                // Valid responses log only the request and the duration, while invalid ones also
                // log the full response body.
                if (ResponseBuilder.isValid(response)) {
                    RequestLogger.logSuccess(request, duration)
                } else {
                    RequestLogger.logResponse(request, response, duration)
                }
            }
            response
        } catch (e: Throwable) {
            if (isLoggingEnabled()) {
                // This error object exists only for the log and is never returned; the original
                // throwable is rethrown below.
                val response = ResponseBuilder.buildError(1000,
                        e.localizedMessage)
                // Coroutine cancellation surfaces as this exception type, so it is tagged cancel
                // rather than fail.
                response.addProperty("type", if (e is CancellationException) "cancel" else "fail")

                val duration = SystemClock.elapsedRealtime() - startRealTime
                RequestLogger.logResponse(request, response, duration)
            }

            TimberLogger.warnWithThrowable(e, "callJsService - error")
            throw e
        }
    }
}

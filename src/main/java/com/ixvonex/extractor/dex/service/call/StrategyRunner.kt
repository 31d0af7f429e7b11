/*
 * Runs one request by trying named strategies in turn until one yields a valid response or the
 * queue runs out. The queue is resolved lazily from StrategyConfig for the service, and each
 * strategy name maps to a CallHandler; execute polls a strategy, calls its handler, and
 * processResponse either returns, retries by calling execute again, or rewrites the code. The
 * params object is shared and mutated across attempts with retryCount, by and seq.
 */
package com.ixvonex.extractor.dex.service.call

import android.os.SystemClock
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.json.ExtractorConfig
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.CancellationException

abstract class StrategyRunner(
    val params: JsonObject
) : HistoryRequestBase {

    protected val serviceName = RequestParams.fromService(params)

    companion object {
        private const val DISPATCH_ERROR_CODE = -10020000
        private const val INVALID = -400
    }

    /**
     * Built on first access in execute, after construction, so sequence is already initialised; it
     * also writes retryCount into params and copies the resolved order into sequence for the seq
     * field.
     */
    private val strategyQueue: Deque<String> by lazy {
        StrategyConfig(serviceName)
            .also { params.addProperty("retryCount", it.getRetryCount()) }
            .resolveStrategies(LinkedList(mutableListOf("pc")))
            .also(sequence::addAll)
    }

    private val strategyMap by lazy {
        // Subclass handlers are added after the default pc.js entry, so a subclass key pc.js
        // replaces ServiceCaller.
        mutableMapOf<String, CallHandler>("pc.js" to ServiceCaller(serviceName)) + callHandlers()
    }

    open fun createDefaultResponse() = ResponseBuilder.createDefault()

    open fun onStrategyStart(params: JsonObject, strategy: String) = Unit

    open fun onStrategyComplete(params: JsonObject, response: JsonObject, strategy: String, elapsedTime: Long) = Unit

    abstract fun callHandlers(): Map<String, CallHandler>

    private val sequence: Deque<String> = LinkedList()

    protected fun getSequence(): String = sequence.joinToString(", ")


    override suspend fun execute(): JsonObject {
        if (strategyQueue.isEmpty()) {
            return createDefaultResponse()
        }

        val strategy = strategyQueue.poll() ?: return createDefaultResponse()
        TimberLogger.info("serviceName: %s, current strategy: %s, params: %s", serviceName, strategy, params.toString())
        // A strategy with no handler is skipped by recursing to the next queued one.
        val handler = strategyMap[strategy] ?: return execute()

        params.addProperty("by", strategy)
        params.addProperty("seq", getSequence())

        notifyStrategy(params, strategy)

        val startTime = SystemClock.elapsedRealtime()

        // Any exception becomes a default response with type cancel or fail and code
        // DISPATCH_ERROR_CODE, so processResponse can still retry.
        val result = try {
            handler.call(params)
        } catch (e: Exception) {
            val json = createDefaultResponse()
            if (e is CancellationException) {
                json.addProperty("type", "cancel")
            } else {
                json.addProperty("type", "fail")
            }
            json.addProperty("msg", "dispatch error: ${e.javaClass.simpleName}>>${e.localizedMessage}")
            json.addProperty("code", DISPATCH_ERROR_CODE)
            json
        }

        val elapsedTime = SystemClock.elapsedRealtime() - startTime

        return processResponse(params, result, strategy, elapsedTime)
    }

    private fun isRetryableError(code: Int, strategy: String): Boolean = code == -404 && (strategy == "pc.js" || strategy == "m.js")

    private fun shouldRetry(response: JsonObject, strategy: String): Boolean {
        val code = JsonUtils.getInt(response, "code")
        // 判断是否需要重试
        if (code == 429 || !ExtractorConfig.isRetryEnabled()) {
            // Code 429 or disabled retries end the attempt chain here.
            return false
        }
        // A -404 from pc.js or m.js puts pc at the head of the queue; otherwise a retry happens
        // whenever any strategy remains queued.
        if (isRetryableError(code, strategy)) {
            strategyQueue.addFirst("pc") // 单独处理错误
        }
        return !strategyQueue.isEmpty()
    }

    private suspend fun processResponse(params: JsonObject, response: JsonObject, strategy: String, elapsedTime: Long): JsonObject {
        // Called for every attempt, including failed ones, before validity is checked.
        onStrategyComplete(params, response, strategy, elapsedTime)
        if (ResponseBuilder.isValid(response)) {
            return response
        }
        if (shouldRetry(response, strategy)) {
            return execute()
        }
        // 校验 code 值
        val code = JsonUtils.getInt(response, "code")
        // negative codes other than -240000 are reported as INVALID
        val keepCode = !(code < 0 && code != -240000)
        // Example: -404 with no strategy left becomes -400, while 500 and -240000 are returned
        // unchanged.
        if (!keepCode) response.addProperty("code", INVALID)
        return response
    }

    private fun notifyStrategy(params: JsonObject, strategy: String) {
        onStrategyStart(params, strategy)
    }
}

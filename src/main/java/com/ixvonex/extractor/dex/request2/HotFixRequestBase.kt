package com.ixvonex.extractor.dex.request2

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.request.IHotFixRequest
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.json.TimberLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Base of the facade. Installs the host's log, getter and HTTP where the module reads them, and
 * runs the facade's tasks.
 */
abstract class HotFixRequestBase(log: IHotFixLog, getter: IHotFixGetter, request: IHotFixHttpRequest) : IHotFixRequest {

    init {
        Analytics.setup(log, getter, request)
    }

    // told when a follow-up action succeeded
    val successCallback = object : SuccessCallback {
        override fun onSuccess() {
            TimberLogger.setTag(TAG).info("follow-up succeeded")
        }
    }

    /**
     * Runs the task, then its follow-up. The follow-up never changes the result: what it throws is
     * only logged.
     */
    fun <R> runRequest(task: RequestTask<R>, followUp: () -> Unit): IBaseResponse<R> {
        val response = task.run()
        try {
            followUp()
        } catch (e: Exception) {
            TimberLogger.setTag(TAG).warnWithThrowable(e, "follow-up failed")
        }
        return response
    }

    // null when the request failed with an exception
    internal suspend fun runRequest(lambda: ServiceRequestLambda, callback: ServiceRequestCallback): JsonObject? {
        return try {
            lambda().also { callback.onResponse(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            callback.onError(e)
            null
        }
    }

    interface SuccessCallback {
        fun onSuccess()
    }

    companion object {
        private const val TAG = "HotFixRequestBase"
    }
}

/*
 * HotFixRequestBase.runRequest calls onResponse with the result JSON, or onError with the caught
 * exception. Both log the serviceName of the params given at construction.
 */
package com.ixvonex.extractor.dex.request2

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger

/**
 * Logs how a requestData call ended.
 */
internal class ServiceRequestCallback(private val params: JsonObject) {

    /**
     * The code is read from the response JSON and logged as text.
     */
    fun onResponse(response: JsonObject) {
        TimberLogger.setTag(TAG).info("requestData done, serviceName: %s, code: %s",
                JsonUtils.getString(params, "serviceName"), JsonUtils.getString(response, "code"))
    }

    fun onError(e: Exception) {
        TimberLogger.setTag(TAG).warnWithThrowable(e, "requestData failed, serviceName: %s", JsonUtils.getString(params, "serviceName"))
    }

    companion object {
        /**
         * Lines from this class appear under this tag, not under its own class name.
         */
        private const val TAG = "HotFixYtbInfoParser"
    }
}

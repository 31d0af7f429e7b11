/*
 * Implements IVideoAnalyzer by delegating to shared objects. Constructing an instance passes the
 * log, getter and HTTP request implementations to Analytics.setup, so that setup is done before
 * any method here is used. callJsService and setBaseUrlOfJsServiceManifest forward to
 * JsServiceBridge, and getVideoInfo runs a fresh AnalyseRequest on every call and returns its
 * data.
 */
package com.ixvonex.extractor.dex.ytb.analysis

import com.google.gson.JsonElement
import com.ixvonex.extractor.base.ytb.analysis.IVideoAnalyzer
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.base.ytb.model.IAnalyseInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.js.bridge.JsServiceBridge
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.videodetail.AnalyseRequest

class VideoAnalyzer(
    log: IHotFixLog,
    getter: IHotFixGetter,
    request: IHotFixHttpRequest
) : IVideoAnalyzer {

    init {
        Analytics.setup(log, getter, request)
    }

    override suspend fun callJsService(service: String, params: JsonElement): JsonElement {
        TimberLogger.debug("callJsService - start: %s", service)
        // Failures are logged with their throwable and then rethrown unchanged, so callers still
        // see the original exception. The result is logged only on success.
        val result = try {
            JsServiceBridge.callJsService(service, params)
        } catch (e: Throwable) {
            TimberLogger.warnWithThrowable(e, "callJsService - error")
            throw e
        }
        TimberLogger.debug("callJsService - result: %s", result)
        return result
    }

    override fun getVideoInfo(param: IRequestDetailParam): IAnalyseInfo? {
        return AnalyseRequest().execute(param).data
    }

    override suspend fun setBaseUrlOfJsServiceManifest(url: String): Boolean {
        return JsServiceBridge.setManifestBaseUrl(url)
    }

}

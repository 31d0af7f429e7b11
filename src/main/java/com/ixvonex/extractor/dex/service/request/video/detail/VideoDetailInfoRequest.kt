/*
 * Runner mapping "pc" to VideoDetailInfoCaller alone; VideoDetailRequest and AnalyseRequest both
 * create it with the url and sts they add.
 */
package com.ixvonex.extractor.dex.service.request.video.detail

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "video.detailInfo" and "video.download"
class VideoDetailInfoRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to VideoDetailInfoCaller())
}

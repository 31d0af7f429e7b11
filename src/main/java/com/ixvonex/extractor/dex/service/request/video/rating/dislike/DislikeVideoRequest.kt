/*
 * Runner with one handler, DislikeVideoCaller under "pc"; VideoDislikeRequest creates it from
 * params holding the chosen dislike or remove-dislike endpoint.
 */
package com.ixvonex.extractor.dex.service.request.video.rating.dislike

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "video.dislikeVideo"
class DislikeVideoRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to DislikeVideoCaller())
}

/*
 * Routes "video.addComment" to one handler entry, "pc". Unlike DeleteCommentRequest, it ignores
 * serviceName and maps the same caller for any name.
 */
package com.ixvonex.extractor.dex.service.request.comment.add

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "video.addComment"
class VideoAddCommentRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = mapOf("pc" to VideoAddCommentCaller())
}

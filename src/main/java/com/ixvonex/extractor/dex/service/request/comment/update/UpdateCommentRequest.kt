package com.ixvonex.extractor.dex.service.request.comment.update

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import com.ixvonex.extractor.dex.service.request.notification.comment.update.NotifyUpdateCommentCaller

// executor of "video.updateComment" and "notification.updateComment": each service name has its
// own "pc" caller, a name without one runs nothing
class UpdateCommentRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = when (serviceName) {
        "video.updateComment" -> mapOf("pc" to UpdateCommentCaller())
        "notification.updateComment" -> mapOf("pc" to NotifyUpdateCommentCaller())
        else -> emptyMap()
    }
}

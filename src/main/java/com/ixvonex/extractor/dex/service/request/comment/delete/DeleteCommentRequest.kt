package com.ixvonex.extractor.dex.service.request.comment.delete

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import com.ixvonex.extractor.dex.service.request.notification.comment.delete.NotifyDeleteCommentCaller

// executor of "video.deleteComment" and "notification.deleteComment": each service name has its
// own "pc" caller, a name without one runs nothing
class DeleteCommentRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = when (serviceName) {
        "video.deleteComment" -> mapOf("pc" to DeleteCommentCaller())
        "notification.deleteComment" -> mapOf("pc" to NotifyDeleteCommentCaller())
        else -> emptyMap()
    }
}

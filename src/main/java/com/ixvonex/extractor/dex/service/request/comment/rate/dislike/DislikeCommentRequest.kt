package com.ixvonex.extractor.dex.service.request.comment.rate.dislike

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import com.ixvonex.extractor.dex.service.request.notification.comment.rate.NotifyDislikeCommentCaller
import com.ixvonex.extractor.dex.service.request.comment.rate.CommentRateCaller

// executor of "video.dislikeComment" and "notification.dislikeComment": each service name has its
// own "pc" caller, a name without one runs nothing
class DislikeCommentRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = when (serviceName) {
        "video.dislikeComment" -> mapOf("pc" to CommentRateCaller())
        "notification.dislikeComment" -> mapOf("pc" to NotifyDislikeCommentCaller())
        else -> emptyMap()
    }
}

package com.ixvonex.extractor.dex.service.request.comment.rate.like

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import com.ixvonex.extractor.dex.service.request.notification.comment.rate.NotifyLikeCommentCaller
import com.ixvonex.extractor.dex.service.request.comment.rate.CommentRateCaller

// executor of "video.likeComment" and "notification.likeComment": each service name has its own
// "pc" caller, a name without one runs nothing
class LikeCommentRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = when (serviceName) {
        "video.likeComment" -> mapOf("pc" to CommentRateCaller())
        "notification.likeComment" -> mapOf("pc" to NotifyLikeCommentCaller())
        else -> emptyMap()
    }
}

package com.ixvonex.extractor.dex.service.request.comment.reply.update

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import com.ixvonex.extractor.dex.service.request.notification.comment.reply.update.NotifyUpdateCommentReplyCaller

// executor of "video.updateCommentReply" and "notification.updateCommentReply": each service name
// has its own "pc" caller, a name without one runs nothing
class UpdateCommentReplyRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> = when (serviceName) {
        "video.updateCommentReply" -> mapOf("pc" to UpdateCommentReplyCaller())
        "notification.updateCommentReply" -> mapOf("pc" to NotifyUpdateCommentReplyCaller())
        else -> emptyMap()
    }
}

package com.ixvonex.extractor.dex.comment.action2

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.comment.create.CommentReplyAddRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.notification.comment.reply.add.AddCommentReplyRequest

/**
 * Replies to a comment shown from a notification, through the notification reply service.
 */
class NotifyCommentReplyAddRequest : CommentReplyAddRequest() {

    override fun getServiceName(): String = "notification.addCommentReply"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = AddCommentReplyRequest(params)
}

package com.ixvonex.extractor.dex.comment.action2

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyAddParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.notification.comment.reply.add.AddCommentReplyRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

/**
 * Replies to a comment shown from a notification with param.commentText through the comment's
 * reply endpoint, and returns the new reply.
 */
class NotifyCommentReplyAddRequest : ServiceRequest<IRequestNotifyCommentReplyAddParam, ICommentItem> {

    override fun getServiceName(): String = "notification.addCommentReply"

    override fun buildParams(param: IRequestNotifyCommentReplyAddParam): JsonObject = super.buildParams(param).apply {
        addProperty("videoUrl", param.commentItem.videoUrl)
        addProperty("commentText", param.commentText)
        addProperty("params", JsonObject().apply {
            addProperty("url", param.commentItem.replyUrl)
            addProperty("clickTrackingParams", param.commentItem.replyTrackingParams)
            addProperty("endpoint", param.commentItem.replyReplyParams)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = AddCommentReplyRequest(params)

    override fun createResponse(): ResultHolder<ICommentItem> = ResultHolder()

    override fun parseContent(element: JsonElement?): ICommentItem? = CommentItem.convertFromJson(element as? JsonObject)
}

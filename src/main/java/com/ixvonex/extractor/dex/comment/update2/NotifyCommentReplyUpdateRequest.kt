package com.ixvonex.extractor.dex.comment.update2

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyUpdateParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.reply.update.UpdateCommentReplyRequest
import com.ixvonex.extractor.dex.service.request.comment.update.UpdateCommentRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

/**
 * Edits a comment shown from a notification or, when param.isReply, a reply through the item's
 * update endpoint, and returns the edited item.
 */
class NotifyCommentReplyUpdateRequest : ServiceRequest<IRequestNotifyCommentReplyUpdateParam, ICommentItem> {

    // set by buildParams before super.buildParams reads it
    private var serviceName = "notification.updateComment"

    override fun getServiceName(): String = serviceName

    override fun buildParams(param: IRequestNotifyCommentReplyUpdateParam): JsonObject {
        serviceName = if (param.isReply) "notification.updateCommentReply" else "notification.updateComment"
        return super.buildParams(param).apply {
            addProperty("videoUrl", param.commentItem.videoUrl)
            addProperty("commentText", param.commentText)
            addProperty("params", JsonObject().apply {
                addProperty("url", param.commentItem.updateUrl)
                addProperty("clickTrackingParams", param.commentItem.updateTrackingParams)
                addProperty("endpoint", param.commentItem.updateParams)
            }.toString())
        }
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase =
        if (serviceName == "notification.updateCommentReply") UpdateCommentReplyRequest(params) else UpdateCommentRequest(params)

    override fun createResponse(): ResultHolder<ICommentItem> = ResultHolder()

    override fun parseContent(element: JsonElement?): ICommentItem? = CommentItem.convertFromJson(element as? JsonObject)
}

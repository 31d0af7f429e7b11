/*
 * buildParams records whether the edit targets a reply before it fills the params. getServiceName
 * and createExecutor both read that recorded flag, so buildParams must be called before either,
 * and a reused instance keeps the flag from its last call. Subclasses change only the service
 * names, through the protected getServiceName(isReply).
 */
package com.ixvonex.extractor.dex.comment.update

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyUpdateParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.reply.update.UpdateCommentReplyRequest
import com.ixvonex.extractor.dex.service.request.comment.update.UpdateCommentRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

/**
 * Edits a comment or, when param.isReply, a reply through the item's update endpoint, and returns
 * the edited item.
 */
open class CommentReplyUpdateRequest : ServiceRequest<IRequestCommentReplyUpdateParam, ICommentItem> {

    // set by buildParams before super.buildParams reads the service name
    private var isReply = false

    /**
     * Subclasses override this overload rather than the no-argument one, so the reply choice still
     * comes from the stored flag.
     */
    protected open fun getServiceName(isReply: Boolean): String = if (isReply) "video.updateCommentReply" else "video.updateComment"

    override fun getServiceName(): String = getServiceName(isReply)

    override fun buildParams(param: IRequestCommentReplyUpdateParam): JsonObject {
        isReply = param.isReply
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

    /**
     * Picks the reply or comment update executor from the flag set in buildParams. Called before
     * buildParams, it falls back to the comment executor, because the flag starts false.
     */
    override fun createExecutor(params: JsonObject): HistoryRequestBase =
        if (isReply) UpdateCommentReplyRequest(params) else UpdateCommentRequest(params)

    override fun createResponse(): ResultHolder<ICommentItem> = ResultHolder()

    override fun parseContent(element: JsonElement?): ICommentItem? = CommentItem.convertFromJson(element as? JsonObject)
}

/*
 * Sends videoUrl plus the item's delete url, tracking params and endpoint, builds
 * DeleteCommentRequest from that object, and reads the content back as a boolean.
 * NotifyCommentReplyDeleteRequest reuses all of this and changes only the service name.
 */
package com.ixvonex.extractor.dex.comment.action

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyDeleteParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.delete.DeleteCommentRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * Deletes a comment or reply through the item's delete endpoint; true when it was removed.
 */
open class CommentReplyDeleteRequest : ServiceRequest<IRequestCommentReplyDeleteParam, Boolean> {

    override fun getServiceName(): String = "video.deleteComment"

    /**
     * params is a string holding JSON, made by toString, not a nested object; it has the same
     * three keys that CommentReplyAddRequest fills from its reply fields.
     */
    override fun buildParams(param: IRequestCommentReplyDeleteParam): JsonObject = super.buildParams(param).apply {
        addProperty("videoUrl", param.commentItem.videoUrl)
        addProperty("params", JsonObject().apply {
            addProperty("url", param.commentItem.deleteUrl)
            addProperty("clickTrackingParams", param.commentItem.deleteTrackingParams)
            addProperty("endpoint", param.commentItem.deleteParams)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = DeleteCommentRequest(params)

    /**
     * The holder starts with data false rather than empty.
     */
    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    /**
     * A null element gives null; a non-primitive element makes Gson's asBoolean throw.
     */
    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}

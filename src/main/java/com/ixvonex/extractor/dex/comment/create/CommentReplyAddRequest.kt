/*
 * videoUrl and commentText go at the top level of the request object, and the target comment's
 * reply url, tracking params and reply endpoint go as a JSON string under params.
 * VideoAddCommentReplyRequest is built from that object, and the content element is turned back
 * into a CommentItem. NotifyCommentReplyAddRequest keeps buildParams and parsing and swaps only
 * the service name and executor.
 */
package com.ixvonex.extractor.dex.comment.create

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyAddParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.reply.add.VideoAddCommentReplyRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

/**
 * Replies to param.commentItem with param.commentText through the comment's reply endpoint, and
 * returns the new reply.
 */
open class CommentReplyAddRequest : ServiceRequest<IRequestCommentReplyAddParam, ICommentItem> {

    override fun getServiceName(): String = "video.addCommentReply"

    override fun buildParams(param: IRequestCommentReplyAddParam): JsonObject = super.buildParams(param).apply {
        addProperty("videoUrl", param.commentItem.videoUrl)
        addProperty("commentText", param.commentText)
        // Serialized with toString, so params is a string of JSON whose keys url,
        // clickTrackingParams and endpoint match the ones the delete request fills from its delete
        // fields.
        addProperty("params", JsonObject().apply {
            addProperty("url", param.commentItem.replyUrl)
            addProperty("clickTrackingParams", param.commentItem.replyTrackingParams)
            addProperty("endpoint", param.commentItem.replyReplyParams)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = VideoAddCommentReplyRequest(params)

    override fun createResponse(): ResultHolder<ICommentItem> = ResultHolder()

    /**
     * The safe cast passes null on when the content is missing or not a JsonObject.
     */
    override fun parseContent(element: JsonElement?): ICommentItem? = CommentItem.convertFromJson(element as? JsonObject)
}
